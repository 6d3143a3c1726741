/*
 * Finds a district ID for a coordinate using the shared Constants.DISTRICTSINFO_LIST. It either
 * checks the distance to each district's centre or matches the reverse-geocoded locality name.
 * loadDistricts fills that list from DatabaseHandler, and only when it is null or empty. Until it
 * has run, both lookups return 0, which is also what they return when nothing matches. getDistance
 * gives the haversine great-circle distance in metres that getDistrictID compares against each
 * radius.
 */
package com.valletia.rasta.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.valletia.rasta.model.DistrictInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatLongArea {

    public static double degToRad(double deg) {
        // For example, 180 degrees gives π and 90 degrees gives π/2.
        return deg * Math.PI / 180.0;
    }

    /**
     * Haversine formula on a sphere of radius 6378137 m. For example, one degree of latitude at
     * the same longitude gives dLat = 0.017453, c ≈ 0.017453 and a distance of about 111,319 m.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // earth radius in meters
        int earthRadius = 6378137;
        final double dLat = degToRad(lat1 - lat2);
        final double dLng = degToRad(lon1 - lon2);

        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(degToRad(lat2)) * Math.cos(degToRad(lat1)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);

        // c is the central angle in radians between the two points.
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        final double distance = earthRadius * c;
        return distance;
    }

    /**
     * Returns the ID of the first district in list order whose radius exceeds the distance, so the
     * list order decides overlaps. The radii must be in metres to match getDistance.
     */
    public static int getDistrictID(Context context, double lat, double lon) {
        Log.e("LatLongArea" + 0, "lat = " + lat + "    lon = " + lon);
        int districtID = 0;
        DistrictInfo districtsInfo;
        if (Constants.DISTRICTSINFO_LIST != null && Constants.DISTRICTSINFO_LIST.size() > 0) {
            Log.e("LatLongArea" + 1, "lat = " + lat + "    lon = " + lon);
            for (int i = 0; i < Constants.DISTRICTSINFO_LIST.size(); i++) {
                districtsInfo = Constants.DISTRICTSINFO_LIST.get(i);

                double dis = getDistance(lat, lon, districtsInfo.getLatitudeDouble(), districtsInfo.getLongitudeDouble());
                // The comparison is strict, so a point exactly on the radius does not match.
                if (districtsInfo.getRadiusDouble() > dis) {
                    // A non-numeric ID throws NumberFormatException, which this method does not
                    // catch.
                    districtID = Integer.parseInt(districtsInfo.getId());
                    Log.e("LatLongArea" + 2, "lat = " + lat + "    lon = " + lon + "      lat = " + districtsInfo.getLatitudeDouble() + "    lon = " + districtsInfo.getLongitudeDouble());
                    break;

                }
            }

        } else {
            Log.e("LatLongArea" + 3, "lat = " + lat + "    lon = " + lon);
        }

        Log.e("LatLongArea" + 4, "lat = " + lat + "    lon = " + lon);
        return districtID;
    }
    /**
     * Reverse-geocodes to one address and matches its locality exactly, case included, against the
     * district names. Any exception returns 0, including no results from get(0), a null locality
     * or a null list.
     */
    public static int getDistrictIDGeoCode(Context context, double lat, double lon) {
        int districtID = 0;
        String name = "";
        Address address = null;
        try {
            address = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1).get(0);
            name = address.getLocality();

            // For these two locality names the shared Utile.districtId is also set, even when the
            // loop below finds no matching district.
            if (name.equals("Multan")) {
                Utile.districtId = "2";
            }else
            if (name.equals("Faisalabad")) {
                Utile.districtId = "19";
            }
            for (int i = 0; i < Constants.DISTRICTSINFO_LIST.size(); i++) {
                String dname = Constants.DISTRICTSINFO_LIST.get(i).getName();
                if (dname.equals(name)) {
                    districtID = Integer.parseInt(Constants.DISTRICTSINFO_LIST.get(i).getId());
                    break;
                }
            }
        } catch (Exception e) {
        }

        return districtID;
    }

    public static void loadDistricts(Context context) {
        try {
            // The list loads only once. Later database changes are not seen while the list is
            // non-empty, and any exception is swallowed, leaving the list as it was.
            if (Constants.DISTRICTSINFO_LIST == null || Constants.DISTRICTSINFO_LIST.size() == 0) {
                DatabaseHandler db = DatabaseHandler.getInstance(context);
                db.openDatabase();
                // The cast requires getAllDistrictsInfo to return an ArrayList; otherwise a
                // ClassCastException is thrown here and swallowed below.
                Constants.DISTRICTSINFO_LIST = (ArrayList<DistrictInfo>) db.getAllDistrictsInfo();
                Log.e("LatLongArea", "////////////////////////////////////Start District//////////////////////////////////////////");

                for (int j = 0; j < Constants.DISTRICTSINFO_LIST.size(); j++) {
                    Log.e("LatLongArea", "id= " + Constants.DISTRICTSINFO_LIST.get(j).getId() + "  Name =" + Constants.DISTRICTSINFO_LIST.get(j).getName() + " lat=" + Constants.DISTRICTSINFO_LIST.get(j).getLatitude() + " long=" + Constants.DISTRICTSINFO_LIST.get(j).getLongitude() + " Radius= " + Constants.DISTRICTSINFO_LIST.get(j).getRadius());
                }
                Log.e("LatLongArea", "///////////////////////////////////End District//////////////////////////////////////////////");
                db.closeDatabase();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Prints getDistance for two fixed coordinates as a standalone check.
     */
    public static void main(String[] args) {
        double lat1 = 32.96970, lon1 = -96.80322;
        double lat2 = 29.46786, lon2 = -98.53506;
        System.out.println("LatLongArea" + getDistance(lat1, lon1, lat2, lon2));
    }
}
