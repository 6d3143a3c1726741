/*
 * Shows hotspots as markers on a Google Map held in a child SupportMapFragment, with a custom info
 * window giving the site name and its distance from the activity's location. onCreateView inflates
 * the layout and requests the map. onMapReady then configures the controls, turns on the
 * my-location layer when both location permissions are granted, centers on the user, draws markers
 * from mHotSpotList and sets isMapReady. New lists arrive through listUpdated, which redraws 2000
 * ms later if the map is ready, or through notifyUpdate, which redraws and zooms at once. Markers
 * are drawn in LoadHotspotAsync's onPostExecute on the main thread. The host HotSpotActivity,
 * captured in onAttach, supplies latLon and receives info-window taps through openGoogleMap.
 */
package com.valletia.rasta.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.HotSpotActivity;
import com.valletia.rasta.listener.HotspotListUpdated;
import com.valletia.rasta.model.HotSpot;
import com.valletia.rasta.utils.MapUtile;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, HotspotListUpdated, GoogleMap.InfoWindowAdapter {

    private View parentView;
    private GoogleMap mMap;
    private LinearLayout linearLayoutMap;
    private ProgressBar progressBar;
    private HotSpotActivity hotSpotActivity;
    private List<HotSpot> mHotSpotList = new ArrayList<>();
    /**
     * Set only at the end of onMapReady; until then mMap is null, so the delayed reload in
     * listUpdated checks this flag first.
     */
    private boolean isMapReady = false;

    /**
     * Clears every marker before redrawing, so repeated reloads do not stack duplicate markers.
     */
    private void reloadMarkers() {
        mMap.clear();
        new LoadHotspotAsync().execute();
    }

    /**
     * Sends the marker's position as strings and an empty site name.
     */
    private void openMarkerOnMap(Marker marker) {
        hotSpotActivity.openGoogleMap(String.valueOf(marker.getPosition().latitude), String.valueOf(marker.getPosition().longitude), "");
    }

    private class LoadHotspotAsync extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... voids) {
            return null;
        }


        /**
         * Adds a marker for each hotspot whose coordinates are both non-empty, then zooms to the
         * first entry only if that entry has both. If the first entry lacks coordinates, no zoom
         * happens even when later entries have them.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            for (int i = 0; i < mHotSpotList.size(); i++) {
                if (!mHotSpotList.get(i).getLatitude().equals("") && !mHotSpotList.get(i).getLongitude().equals(""))
                    loadMarker(mHotSpotList.get(i));
            }
            if (mHotSpotList.size() > 0) {
                if (!mHotSpotList.get(0).getLatitude().equals("") && !mHotSpotList.get(0).getLongitude().equals(""))
                    zoomMap(Double.parseDouble(mHotSpotList.get(0).getLatitude()), Double.parseDouble(mHotSpotList.get(0).getLongitude()), "");
            }
        }
    }

    private void initViews(View view) {
        linearLayoutMap = view.findViewById(R.id.ll_map);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * The fragment_map layout must contain a SupportMapFragment with id googleMap. getMapAsync
     * later calls onMapReady on the main thread, and this runs on every onCreateView.
     */
    private void loadMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }

    /**
     * The HotSpot is stored as the marker's tag so InfoWindow can read it back. Non-numeric
     * coordinates make Double.valueOf throw NumberFormatException.
     */
    private void loadMarker(HotSpot mHotSpot) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(Double.valueOf(mHotSpot.getLatitude()), Double.valueOf(mHotSpot.getLongitude())))
                .title(mHotSpot.getSiteName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.two_marker));
        Marker newMarker = mMap.addMarker(markerOptions);
        newMarker.setTag(mHotSpot);

    }

    /**
     * With a known location, the camera animates to it at zoom 20, a very close view. The map is
     * shown and the progress bar hidden whether or not a location exists.
     */
    private void moveMapToMyLocation() {


        if (hotSpotActivity.latLon != null) {
            // Latitude and longitude are joined with no separator in the log.
            Log.e("moveMapToMyLocation", "" + hotSpotActivity.latLon[0] + hotSpotActivity.latLon[1]);

            CameraUpdate center = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(new LatLng(hotSpotActivity.latLon[0], hotSpotActivity.latLon[1]))
                            .zoom(20).build());
            mMap.animateCamera(center);
        }
        linearLayoutMap.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    /**
     * For any type, the camera targets (lat, longitude) at zoom 15 with bearing 90, so east points
     * up, and a 30 degree tilt. type must be non-null for equalsIgnoreCase.
     */
    private void zoomMap(double lat, double longitude, String type) {
        CameraPosition cameraPosition;
        if (type.equalsIgnoreCase("0"))
            cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(lat, longitude)).zoom(15).bearing(90).tilt(30).build();
        else
            cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(lat, longitude)).zoom(15).bearing(90).tilt(30).build();
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void listUpdated(List<HotSpot> mHotSpotList) {
        this.mHotSpotList = mHotSpotList;
        // The list is replaced at once, but the markers are rebuilt only 2000 ms later, and only
        // on a ready map; onMapReady adds them from the list otherwise.
        Handler handler = new android.os.Handler();
        // new Handler() binds to the calling thread's Looper, so listUpdated must be called on a
        // thread that has one, such as the main thread.
        handler.postDelayed(() -> {
            if (isMapReady)
                reloadMarkers();
        }, 2000);
    }

    @Override
    public void zoomMapTo(HotSpot mHotSpot, String message) {
        // The message is passed through as zoomMap's type; the coordinate strings must be numeric.
        zoomMap(Double.parseDouble(String.valueOf(mHotSpot.getLatitude())), Double.parseDouble(String.valueOf(mHotSpot.getLongitude())), message);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is HotSpotActivity.
        this.hotSpotActivity = (HotSpotActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The view is inflated once and reused, but loadMap runs on every call.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_map, container, false);
                initViews(parentView);
            }
            loadMap();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("HotSpotActivity", ex.getMessage());
        }

        return parentView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        // setMyLocationEnabled needs location permission or it throws SecurityException, so it
        // runs only when both fine and coarse are granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        )

            mMap.setMyLocationEnabled(true);
        // The location camera move runs first. LoadHotspotAsync's onPostExecute runs afterwards
        // and zooms to the first hotspot when it has coordinates, so that later animation is the
        // one that remains.
        moveMapToMyLocation();
        new LoadHotspotAsync().execute();
        mMap.setOnInfoWindowClickListener(marker -> {
            openMarkerOnMap(marker);
        });
        // The map uses this InfoWindow instance, not the fragment's own adapter methods.
        mMap.setInfoWindowAdapter(new InfoWindow());
        // Set last so a pending listUpdated reload can only run once the markers, listeners and
        // adapter are in place.
        isMapReady = true;
    }

    /*
     *custom info window to show in map
     */
    private class InfoWindow implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {

            View v;

            final LayoutInflater inInflater;

            // The popup is inflated through a ContextThemeWrapper so it takes the Transparent
            // style. The map draws the returned view as a static image each time the window opens.
            inInflater = (LayoutInflater) new ContextThemeWrapper(getActivity(), R.style.Transparent).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inInflater.inflate(R.layout.map_popup, null);


            try {
                // The tag is the HotSpot set in loadMarker. A null tag only fails once latLon is
                // present, when its coordinates are parsed. The NullPointerException is caught,
                // and the view is returned with only the title filled.
                HotSpot mHotSpot = (HotSpot) marker.getTag();
                TextView title = (TextView) v.findViewById(R.id.tv_location_name);
                TextView tvMiles = v.findViewById(R.id.tv_miles);

                title.setText(marker.getTitle());
                TextView textView = v.findViewById(R.id.hotspot_distance);
                if (hotSpotActivity.latLon != null)
                    textView.setText(String.valueOf(MapUtile.getDistanceInMiles(hotSpotActivity.latLon[0], hotSpotActivity.latLon[1], Double.parseDouble(mHotSpot.getLatitude()), Double.parseDouble(mHotSpot.getLongitude()))));
                else {
                    textView.setVisibility(View.GONE);
                    tvMiles.setVisibility(View.GONE);

                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();

            }
            return v;


        }

        @Override
        public View getInfoContents(Marker marker) {
            // Because getInfoWindow returns a view, the map does not fall back to this method.
            return null;
        }
    }

    /**
     * Needs a ready map (mMap non-null) and a non-empty list, since it reads entry 0. Its
     * coordinates must be numeric, because unlike onPostExecute this line does not check for empty
     * strings. The zoom starts at once, while the markers appear later in onPostExecute, whose own
     * zoom aims at the same first hotspot.
     */
    public void notifyUpdate(List<HotSpot> mHotSpotList, String message) {
        this.mHotSpotList = mHotSpotList;
        mMap.clear();
        new LoadHotspotAsync().execute();
        zoomMap(Double.parseDouble(String.valueOf(mHotSpotList.get(0).getLatitude())), Double.parseDouble(String.valueOf(mHotSpotList.get(0).getLongitude())), message);

    }

    /**
     * Returning null from both methods of this adapter leaves the map's default info window in use
     * wherever this adapter is set.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
