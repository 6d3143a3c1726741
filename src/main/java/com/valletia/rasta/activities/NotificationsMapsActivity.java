/*
 * Shows every advisory from the list passed in the intent as a marker on a map. onCreate reads the
 * list, styles the action bar and asks for the map asynchronously; onMapReady stores the map and,
 * on Android 6.0 and later, checks approximate-location permission, requesting it when it is
 * missing. Both the granted path and the permission result lead to setupInfoWindow, which installs
 * a two-line info window and then adds the markers, so markers appear even when permission is
 * refused. onDestroy calls endGPS to remove any stored location listeners.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.model.NotificationInfo;
import com.valletia.rasta.model.NotificationListInfo;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationsMapsActivity extends AppCompatActivity implements  View.OnClickListener, OnMapReadyCallback {

    private GoogleMap mMap;
    Button backButton;
    NotificationListInfo listInfo;
    LocationManager locationManager;
    /**
     * Listeners removed by stopLocationUpdates; while this is null or empty, nothing is removed.
     */
    ArrayList<LocationListener> locationListeners;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;

    /**
     * Both are requested together, though only the coarse result decides what happens next.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };



    /**
     * Below API 23 permissions are granted at install, so the map is set up at once. Otherwise
     * only approximate location is checked: if granted it goes straight to setupInfoWindow, and if
     * missing it triggers the system request, which resumes in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.setupInfoWindow();
            return;
        }

        int p = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (p == PackageManager.PERMISSION_GRANTED) {
            this.setupInfoWindow();
        } else {
            requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_banks_maps);
        this.readListInfoFromIntent();
        setupActionBar();
        Utile.setTheme(this);
        this.initMap();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        endGPS();
    }

    /**
     * Removes each stored listener; any failure stops the loop and is logged and ignored.
     */
    private void stopLocationUpdates() {
        try {
            if (locationListeners != null && locationListeners.size() > 0)
                for (LocationListener locationListener : locationListeners
                        ) {
                    locationManager.removeUpdates(locationListener);
                }

        } catch (Exception ex) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    /**
     * Acts only while fine or coarse permission is held, and nulls locationManager so a second
     * call does nothing.
     */
    public void endGPS() {
        if (locationManager != null) {
            try {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    stopLocationUpdates();
                    locationManager = null;
                }
            } catch (Exception ex) {
                Log.i(getClass().getName(), "fail to remove location listener, ignore", ex);
            }
        }
    }

    /**
     * The map fragment must exist in the layout under R.id.map; the map itself arrives later in
     * onMapReady.
     */
    void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because setupInfoWindow and addMarkers, reached through the permission
        // check, both use mMap.
        mMap = googleMap;
        this.mayRequestPermissions();
    }

    /**
     * getInfoWindow returns null, so the map keeps its default frame and places the
     * getInfoContents view inside it: a bold, centred black title above a grey snippet. Markers
     * are added only after this adapter is set.
     */
    void setupInfoWindow() {

        final Context context = getApplication();
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public android.view.View getInfoContents(Marker marker) {
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }

            @Override
            public android.view.View getInfoWindow(Marker marker) {
                return null;
            }
        });
        this.addMarkers();
    }

    /**
     * Shows only the custom action-bar view with the screen title; the home button is disabled, so
     * leaving relies on the back button wired to onClick.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM );
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar()
                .setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtHead = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.txtActionBarHeading);
        txtHead.setText(getString(R.string.title_activity_travel_advisery_location_maps));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(
                R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    /**
     * Reads the list under the key NotificationsActivity.openMap uses; a missing extra leaves
     * listInfo null and addMarkers does nothing.
     */
    void readListInfoFromIntent(){
        this.listInfo = (NotificationListInfo) getIntent().getSerializableExtra("notificationListInfo");
    }

    /**
     * Adds one orange marker per entry of listInfo.getAll(), titled with the place name. The
     * camera moves only for index 0, zooming to level 12 on the first entry, so later markers may
     * lie off screen.
     */
    void addMarkers(){
        if (this.listInfo!= null){
            ArrayList<NotificationInfo> notifications = this.listInfo.getAll();
            if (notifications != null && notifications.size()> 0){
                for (int i = 0; i < notifications.size()  ; i++){
                    NotificationInfo notificationInfo = notifications.get(i);
                    PlaceInfo placeInfo = notificationInfo.getPlaceInfo();
                    double lat = Double.parseDouble(placeInfo.getLatitude());
                    double lng = Double.parseDouble(placeInfo.getLongitude());
                    LatLng latLng = new LatLng(lat,lng);
                    mMap.addMarker(new MarkerOptions().position(latLng).title((placeInfo.getName())).icon(BitmapDescriptorFactory.fromResource(R.drawable.orange_marker)));
                    if (i == 0) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                    }
                }
            }
        }
    }

    /**
     * Pairs permissions[i] with grantResults[i]; a different request code is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Both permissions start as granted, so one missing from the result arrays counts as
            // granted. Approximate location alone is enough; without it the markers are still added.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.setupInfoWindow();
            }
            else {
                Utile.failureDialog(getString(R.string.permission_denied_message),this);
                this.setupInfoWindow();
            }
        }
    }


    /**
     * Only the back button is handled; it finishes the activity.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
