/*
 * Shows bank branches returned by the app server as green markers on a Google map, with a "Your
 * Location" marker that follows location updates. The fields banks, mMap, latitude, longitude and
 * userMarker are shared along the callback chain. banks is filled before the map is requested, and
 * mMap is set before any marker call. Location listeners are registered for each enabled provider
 * and kept in locationListeners, so that endGPS can remove every one of them when the activity is
 * destroyed.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of the bank branches nearest to the user, where challans can be paid. Flow: the server
 * request in onCreate, then onDone stores the banks and loads the map, then onMapReady, then the
 * permission check, then startLocationAndMarkers.
 */
public class NearestBanksMapsActivity extends AppCompatActivity
        implements View.OnClickListener, OnMapReadyCallback, AsyncListener {

    /**
     * Set only in onMapReady. startLocationAndMarkers and updateUserMarker dereference it, so they
     * must not run before the map is ready.
     */
    private GoogleMap mMap;
    Button backButton;
    Button helpButton;
    LocationManager locationManager;
    /**
     * One listener for each provider that was enabled when startLocationAndMarkers ran.
     * stopLocationUpdates walks this list.
     */
    ArrayList<LocationListener> locationListeners;
    /**
     * Parsed in onDone before initMap is called, so it is already set by the time the bank markers
     * are drawn.
     */
    ArrayList<PlaceInfo> banks;
    Marker userMarker;
    /**
     * Written by the location listeners and by the last known fix in startLocationAndMarkers, and
     * read by updateUserMarker. Both coordinates start at 0, which updateUserMarker treats as no
     * fix yet.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's location request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;

    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        // Before API 23, permissions are granted at install time, so location starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationAndMarkers();
            return;
        }

        // Only coarse location is checked. When it is granted, no request is made, even if fine
        // location was not granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationAndMarkers();
        } else {
            // Asks for both permissions. The answer arrives in onRequestPermissionsResult, which
            // starts location and markers whether or not they were granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    private void stopLocationUpdates() {
        // The try wraps the whole loop, so the first exception from removeUpdates is logged and
        // the remaining listeners are not removed.
        try {
            if (locationListeners != null) {
                for (LocationListener locationListener : locationListeners) {
                    locationManager.removeUpdates(locationListener);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    /**
     * Sends the nearby-bank request using the position returned by Utile.getLocation. This
     * screen's own listeners start only after the reply, so they cannot supply it. Each value is
     * built with a "" + prefix, so a null value is sent as the text "null".
     */
    private void nearestBanks() {
        if (Utile.isNetConnected(NearestBanksMapsActivity.this)) {
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] latlng = Utile.getLocation(NearestBanksMapsActivity.this);
            String url = KeysHidden.readUrl() + Constants.NEAREST_NATIONAL_BANK;
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "nearest bank url =" + url);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + latlng[0]);
            params.put("longitude", "" + latlng[1]);
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            // This activity is passed as the AsyncListener, so the reply comes back in onDone; 0
            // is the request type handed back with it.
            new ServerPostAsyncTask(this, this, 0
                    , getString(R.string.loading_data), params)
                    .execute(url);
        } else {
            // Without a network the request is never sent, and the dialog closes the screen.
            Utile.failuerDialog(this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Removes the location listeners only when at least one location permission is granted. With
     * neither granted, it returns and leaves locationManager set. Clearing locationManager
     * afterwards makes a second call do nothing.
     */
    public void endGPS() {
        if (locationManager != null) {
            try {
                if (ContextCompat.checkSelfPermission(NearestBanksMapsActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(NearestBanksMapsActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                stopLocationUpdates();
                locationManager = null;
            } catch (Exception e) {
                Log.i(getClass().getName(), "fail to remove location listener, ignore", e);
            }
        }
    }

    /**
     * R.id.map in activity_nearest_banks_maps must be a SupportMapFragment. The map reports back
     * through onMapReady on this activity.
     */
    void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /***
     * Starts location updates, shows the user's position
     * and adds a marker for every bank.
     */
    @SuppressLint("MissingPermission")
    void startLocationAndMarkers() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // getProviders(true) lists only the providers enabled right now, so a provider switched on
        // later gets no listener.
        List<String> locationProviders = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        android.location.Location lastKnownLocation = null;
        for (String locationProvider : locationProviders) {
            try {
                // Each listener writes the shared latitude and longitude and moves the user
                // marker. The provider status callbacks are left empty.
                LocationListener locationListener = new LocationListener() {

                    public void onLocationChanged(android.location.Location location) {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            updateUserMarker();
                        }
                    }

                    public void onProviderDisabled(String provider) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };
                // Updates come at most every 1000 ms, with no minimum distance (0 metres).
                locationManager.requestLocationUpdates(locationProvider, 1000, 0, locationListener);
                android.location.Location lastKnown = locationManager.getLastKnownLocation(locationProvider);
                // When several providers have a cached fix, the last one in the provider list
                // wins.
                if (lastKnown != null)
                    lastKnownLocation = lastKnown;
                locationListeners.add(locationListener);
            } catch (SecurityException sec) {
            }
        }
        // Without any cached fix the camera is not moved. The listeners later move only the
        // marker, never the camera.
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
            LatLng myPosition = new LatLng(latitude, longitude);
            updateUserMarker();
            // Centres on the user at zoom level 12.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myPosition, 12.0f);
            mMap.moveCamera(cameraUpdate);
        }

        // Returning null from getInfoWindow keeps the default window frame and fills only its
        // contents from getInfoContents: a bold, black, centred title above a grey snippet. Bank
        // markers set no snippet, so that line stays empty.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                LinearLayout info = new LinearLayout(getApplication());
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(getApplication());
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(getApplication());
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);
                return info;
            }
        });

        if (banks != null) {
            for (int i = 0; i < banks.size(); i++) {
                PlaceInfo placeInfo = banks.get(i);
                // The parsed list keeps null entries for banks without id, name or coordinates.
                if (placeInfo == null) {
                    continue;
                }
                // A bank whose coordinates fail to parse gets no marker.
                try {
                    // Both a null coordinate (NullPointerException) and non-numeric text
                    // (NumberFormatException) land in the catch below.
                    double lat = Double.parseDouble(placeInfo.getLatitude());
                    double lng = Double.parseDouble(placeInfo.getLongitude());
                    // Each bank marker shows the bank name as its title in the info window built
                    // above.
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(placeInfo.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_marker))
                    );
                } catch (Exception er) {
                }
            }
        }
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView headingTextView = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The heading and the help title both use the challan_payment string.
        headingTextView.setText(getString(R.string.challan_payment));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    void updateUserMarker() {
        // A coordinate of exactly 0 counts as "no position yet".
        if (latitude == 0 || longitude == 0) {
            return;
        }
        LatLng position = new LatLng(latitude, longitude);
        // The first valid fix creates the marker; later fixes move that same marker instead of
        // adding new ones.
        if (userMarker == null) {
            userMarker = mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title("Your Location")
            );
        } else {
            userMarker.setPosition(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Closes the keyboard before either button's action runs.
        Utile.closeKeyboard(view, NearestBanksMapsActivity.this);
        if (view.getId() == R.id.btnBack) {
            finish();
        }
        if (view.getId() == R.id.btnHelp) {
            Intent i = new Intent(NearestBanksMapsActivity.this, ScreenHelpActivity.class);
            i.putExtra(getString(R.string.help_title), getString(R.string.challan_payment));
            // ScreenHelpActivity wraps this text in an HTML page, so it may contain markup.
            i.putExtra(getString(R.string.help_text), "The map shows the bank branches near you where a challan can be paid. Tap a marker to see the name of the branch.");
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_banks_maps);
        // The result of the request arrives in onDone, which loads the map.
        nearestBanks();
        setupActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        // Stops the location listeners so that they no longer update fields or markers after the
        // screen is gone.
        endGPS();
    }

    @Override
    public void onDone(String result, int requestType) {
        // Three outcomes follow. A success status parses the banks and loads the map. A failure
        // with a non-empty server message shows that message. Anything else, including a reply
        // with no parseable status, shows the generic network failure text, and the map is never
        // loaded.
        ServerResponse status = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }
        if (status != null && status.isStatus()) {
            banks = JsonParsing.parseNearestBanksList(result);
            initMap();
        } else if (status != null && !status.isStatus() && status.getMessage() != null && !status.getMessage().equalsIgnoreCase("")) {
            Utile.failuerDialog(this, status.getMessage());
        } else {
            Utile.failuerDialog(this, getString(R.string.net_fail_message));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is stored before the permission step because startLocationAndMarkers uses it
        // straight away when permission is already granted.
        mMap = googleMap;
        mayRequestPermissions();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Both permissions start as granted and are then overwritten by the answers. A
            // permission missing from the answer therefore counts as granted. For example, empty
            // result arrays leave coarse location as GRANTED, and startLocationAndMarkers runs
            // without the dialog.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            // Approximate location alone is enough. Without it, the location calls throw and are
            // skipped, but the banks are still drawn.
            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationAndMarkers();
            } else {
                Utile.failureDialog(getString(R.string.permission_denied_message), this);
                startLocationAndMarkers();
            }
        }
    }
}
