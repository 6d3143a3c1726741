/*
 * Tests whether a point lies inside a polygon by the winding-angle method, and builds district
 * polygons from a string-array resource. It also offers distance, rounding and coordinate-range
 * helpers. getDistrictOfLatLng re-parses every district with getDistrictsList on each call, then
 * returns the first district whose polygon contains the point according to
 * coordinate_is_inside_polygon. Both polygon tests add up Angle2D over each pair of consecutive
 * vertices, seen from the test point. The last vertex wraps round to the first.
 */
package com.valletia.rasta.utils;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.valletia.rasta.R;

import java.util.ArrayList;
import java.util.List;

public class MapUtile {

    public static final String TAG = "MapUtile";

    /**
     * PI is set to eight decimal places rather than Math.PI, and TWOPI is derived from it in the
     * static block.
     */
    public static double PI;
    public static double TWOPI;

    static {
        PI = 3.14159265;
        TWOPI = 2.0 * PI;
    }

    /* Return the angle between two vectors on a plane
     * The angle is from vector 1 to vector 2, positive anticlockwise
     * The result is between -pi -> pi
     */
    public static double Angle2D(double y1, double x1, double y2, double x2) {
        double dtheta, theta1, theta2;
        theta1 = Math.atan2(y1, x1);
        theta2 = Math.atan2(y2, x2);
        // The loops bring the difference into the range -PI to PI. For example, theta1 = 3.0 and
        // theta2 = -3.0 give -6.0, and adding TWOPI gives 0.283, the short turn across the
        // negative x axis.
        dtheta = theta2 - theta1;
        while (dtheta > PI)
            dtheta -= TWOPI;
        while (dtheta < -PI)
            dtheta += TWOPI;
        return (dtheta);
    }

    /**
     * Takes y before x; callers pass latitude as y and longitude as x. The turning angles sum to
     * about ±2π when the point is inside and about 0 when it is outside, and π splits the two. A
     * point at the centre of a square gets four turns of π/2, a total of 2π, so the result is
     * true. An empty list sums to 0 and gives false.
     */
    public static boolean coordinate_is_inside_polygon(double y, double x, ArrayList<Double> allY, ArrayList<Double> allX) {
        int i, n;
        double angle = 0;
        double[] x1 = new double[1];
        x1[0] = 0;
        double[] y1 = new double[1];
        y1[0] = 0;
        double[] x2 = new double[1];
        x2[0] = 0;
        double[] y2 = new double[1];
        y2[0] = 0;
        // The vertex count comes from the y list alone, so the x list must be at least as long.
        n = allY.size();

        for (i = 0; i < n; i++) {
            x1[0] = allX.get(i);
            y1[0] = allY.get(i);
            x1[0] = x1[0] - x;
            y1[0] = y1[0] - y;

            // The modulo closes the polygon by pairing the last vertex with the first.
            x2[0] = allX.get((i + 1) % n);
            y2[0] = allY.get((i + 1) % n);
            x2[0] = x2[0] - x;
            y2[0] = y2[0] - y;

            angle += Angle2D(y1[0], x1[0], y2[0], x2[0]);
        }
        if (Math.abs(angle) < PI)
            return (false);
        else
            return (true);
    }

    /**
     * Each entry must read id-name-coords, because only the first three '-'-separated parts are
     * used. Index is set 1-based from the array position.
     */
    public static ArrayList<DistrictInfo> getDistrictsList(Context context) {
        ArrayList<DistrictInfo> districtInfoArrayList = new ArrayList<>();
        String[] districtsArray = null;
        Resources res = null;
        res = context.getResources();
        districtsArray = res.getStringArray(R.array.districts_id_name_polygon_arrays_urdu);
        for (int i = 0; i < districtsArray.length; i++) {
            DistrictInfo districtInfo = new DistrictInfo();
            String entry = districtsArray[i];
            String parts[] = entry.split("-");
            districtInfo.setIndex(i + 1);
            districtInfo.setId(parts[0]);
            districtInfo.setName(parts[1]);
            String latLngs = parts[2];
            ArrayList<Double> districtLngList = new ArrayList<>();
            ArrayList<Double> districtLatList = new ArrayList<>();
            String latLngArray[] = latLngs.split(",");
            // Values alternate, with longitude first. For example, "74.3,31.5,74.4,31.6" gives
            // longitudes [74.3, 74.4] and latitudes [31.5, 31.6].
            for (int j = 0; j < latLngArray.length; j++) {
                if (j % 2 == 0) {
                    districtLngList.add(Double.parseDouble(latLngArray[j]));
                } else {
                    districtLatList.add(Double.parseDouble(latLngArray[j]));
                }
            }
            districtInfo.setDistrictLatList(districtLatList);
            districtInfo.setDistrictLngList(districtLngList);
            districtInfoArrayList.add(districtInfo);
        }
        return districtInfoArrayList;
    }

    /**
     * Returns null when no district polygon contains the point.
     */
    public static DistrictInfo getDistrictOfLatLng(Context context, double lat, double lng) {
        boolean isCoordinateInside = false;
        ArrayList<DistrictInfo> districtInfoArrayList = MapUtile.getDistrictsList(context);
        DistrictInfo districtInfo = null;
        for (int i = 0; i < districtInfoArrayList.size(); i++) {
            isCoordinateInside = coordinate_is_inside_polygon(lat, lng, districtInfoArrayList.get(i).getDistrictLatList(), districtInfoArrayList.get(i).getDistrictLngList());

            if (isCoordinateInside) {
                districtInfo = districtInfoArrayList.get(i);
                Log.e(TAG, "latLngDistrict districtInfo.getName() = " + districtInfo.getName());
                break;
            }
        }
        return districtInfo;
    }


    /**
     * Location.distanceTo gives metres, and 0.000621371 converts metres to miles. For example,
     * 1609.34 m gives 1.0 mile after rounding to one decimal.
     */
    public static double getDistanceInMiles(double latA, double longA, double latB, double longB) {
        double distanceInMiles;

        Location locationA = new Location("point A");
        locationA.setLatitude(latA);
        locationA.setLongitude(longA);
        Location locationB = new Location("point B");
        locationB.setLatitude(latB);
        locationB.setLongitude(longB);
        distanceInMiles = (locationA.distanceTo(locationB)) * 0.000621371;
        distanceInMiles = round(distanceInMiles, 1);
        return distanceInMiles;
    }

    /**
     * For example, round(2.3456, 1) gives factor 10, then 23.456, then 23, then 2.3. Halves round
     * upward through Math.round.
     */
    private static double round(double value, int places) {
        int factor = (int) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static boolean is_valid_gps_coordinate(double latitude, double longitude) {
        boolean valid = true;
        // The bounds are strict, so the poles and longitude ±180 fail; for example, (90.0, 0.0) is
        // invalid.
        if (!((latitude > -90.0) && (latitude < 90.0) && (longitude > -180.0) && (longitude < 180.0))) {
            valid = false;
        }
        return valid;
    }

    /**
     * Uses the same winding-angle test as coordinate_is_inside_polygon, but on LatLng vertices,
     * with latitude as y and longitude as x.
     */
    public static boolean is_latlng_inside_polygon(LatLng gpsCoordinate, List<LatLng> polygonCoordinates) {
        int i, n;
        double angle = 0;
        double lat1 = 0;
        double lng1 = 0;
        double lat2 = 0;
        double lng2 = 0;
        double lat = gpsCoordinate.latitude;
        double lng = gpsCoordinate.longitude;
        n = polygonCoordinates.size();
        for (i = 0; i < n; i++) {
            lat1 = polygonCoordinates.get(i).latitude;
            lng1 = polygonCoordinates.get(i).longitude;
            lat1 -= lat; // local
            lng1 -= lng; // local
            lat2 = polygonCoordinates.get((i + 1) % n).latitude;
            lng2 = polygonCoordinates.get((i + 1) % n).longitude;
            lat2 -= lat; // local
            lng2 -= lng; // local
            angle += Angle2D(lat1, lng1, lat2, lng2);
        }
        if (Math.abs(angle) < PI) {
            return (false);
        } else {
            return (true);
        }
    }
}
