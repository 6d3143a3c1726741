/*
 * Shows driving-related centres on a Google map together with the user's position. onCreate asks
 * the server for nearby centres, and onDone parses the reply into places. Only after that does it
 * request the map, whose onMapReady stores mMap and passes through the location permission check
 * to initLocationAndMarkers. That method starts location updates from each enabled provider,
 * centres the camera on the last known fix and adds one marker per place of type 1 or 2. It keeps
 * those markers in per-kind lists that the checkboxes show or hide, and keeps the listeners so
 * endGPS can remove them in onDestroy.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the action bar buttons and the show/hide panel, as the
 * map-ready callback and as the AsyncListener whose onDone handles the server reply.
 */
public class LicenceCenterMapsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, AsyncListener {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise this activity's location request; results with any other code are ignored there.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;
    /**
     * Set in onMapReady; initLocationAndMarkers and updateCurrentLocationMarker draw on it without
     * a null check, which holds because they are reached only after onMapReady.
     */
    private GoogleMap mMap;
    // Marker for user's location
    Marker currentLocationMarker;

    /**
     * Latest fix in degrees; 0 stands for no fix yet, and updateCurrentLocationMarker draws
     * nothing while either coordinate is 0.
     */
    double latitude = 0;
    double longitude = 0;
    LocationManager locationManager;
    /**
     * Holds one listener for each enabled provider whose requestLocationUpdates call succeeded;
     * stopLocationUpdates removes each of them.
     */
    ArrayList<LocationListener> locationListeners;
    /**
     * Markers grouped by kind so each checkbox can toggle one group; a list is created on the
     * first marker of its kind and stays null when no such place was returned.
     */
    private ArrayList<Marker> drivingSchool;
    private ArrayList<Marker> licenseCenter;
    private ArrayList<Marker> testCenters;

    Button backButton;
    Button helpButton;

    RelativeLayout showHideLayout;
    LinearLayout agentsLayout;
    /**
     * Places parsed from the server reply in onDone and read once in initLocationAndMarkers to
     * build the markers.
     */
    ArrayList<PlaceInfo> places;

    /**
     * Before API 23 permissions are granted at install, so markers are set up directly. On newer
     * versions only coarse location is checked; if it is missing, both coarse and fine are
     * requested and onRequestPermissionsResult continues the flow.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initLocationAndMarkers();
        } else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {
            initLocationAndMarkers();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Both entries start as granted and are overwritten by the actual results, so if the request
     * returns with empty arrays the granted branch runs. Either branch ends in
     * initLocationAndMarkers, so the centres are drawn whether or not location is allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);

            // Check for ACCESS_COARSE_LOCATION, as mayRequestPermissions does
            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Location Permission Granted
                initLocationAndMarkers();

            } else {
                // Permission Denied: the location calls throw and are skipped, the centres are still drawn
                Utile.failureDialog(getString(R.string.permission_denied_message), LicenceCenterMapsActivity.this);
                initLocationAndMarkers();
            }
        }
    }

    /**
     * The try wraps the whole loop, so an exception from one removeUpdates call is logged and the
     * remaining listeners are not removed.
     */
    private void stopLocationUpdates() {
        try {
            if (locationListeners != null && locationListeners.size() > 0) {

                for (int i = 0; i < locationListeners.size(); i++) {
                    locationManager.removeUpdates(locationListeners.get(i));
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    /**
     * Posts the API key, a reference coordinate, the stored mobile number and the user id to the
     * training centre endpoint. District ids "2" and "19" send the fixed coordinates held in Utile
     * instead of the device location, so those users get centres around that point whatever their
     * position. Without a connection it shows a dialog whose OK closes the activity.
     */
    private void trainginCenters() {
        if (Utile.isNetConnected(this)) {
            // Read before the district check, even when one of the fixed coordinates is sent
            // instead.
            double[] userLocation = Utile.getLocation(this);

            String trainingCentersUrl = KeysHidden.readUrl() + "Api/training_center/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "nearest bank url =" + trainingCentersUrl);

            Map<String, String> param = new HashMap<>();
            param.put("apiKey", "" + KeysHidden.readApiKey());

            if (Utile.districtId.equals("2")) {
                param.put("latitude", "" + Utile.multabLat);
                param.put("longitude", "" + Utile.multanLong);

            } else if (Utile.districtId.equals("19")) {
                param.put("latitude", "" + Utile.faisalabadLat);
                param.put("longitude", "" + Utile.faisalabadLong);

            } else {
                param.put("latitude", "" + userLocation[0]);
                param.put("longitude", "" + userLocation[1]);
            }
            // Each value is prefixed with "", so a null from AppSession is sent as the text "null"
            // rather than as a null entry.
            param.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            param.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            // Request id 0 is not checked in onDone, which treats every reply as the centre list.
            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(this, LicenceCenterMapsActivity.this, 0, getString(R.string.loading_centers), param);
            serverPostAsyncTask.execute(new String[]{trainingCentersUrl});
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Stops updates only when at least one location permission is held; otherwise it returns early
     * and leaves locationManager set. After a successful stop locationManager is null, so a second
     * call does nothing.
     */
    public void endGPS() {
        if (locationManager != null) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                stopLocationUpdates();
                locationManager = null;
            } catch (Exception ex) {
                Log.i(getClass().getName(), "fail to remove location listener, ignore", ex);
            }
        }
    }

    /**
     * Informational dialog that leaves the user on this screen after OK; the two-argument form
     * below can close the activity instead.
     */
    public void failuerDialog(String msg) {
        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LicenceCenterMapsActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * With isFinish true, OK finishes the activity; trainginCenters uses this when there is no
     * network to send the request.
     */
    public void failuerDialog(String msg, final boolean isFinish) {
        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LicenceCenterMapsActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    LicenceCenterMapsActivity.this.finish();
                }
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The fragment comes from the layout set in onCreate, and getMapAsync hands the map to
     * onMapReady.
     */
    void loadMapAsync() {
        // Get a handle to the Map Fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Trigger the map load event; onMapReady is called when the map is ready for the application to use
        mapFragment.getMapAsync(this);
    }

    void initLocationAndMarkers() {
        //Get GPS
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are returned, so with location switched off no listener is
        // registered and no fix is read.
        List<String> providers = locationManager.getProviders(true);
        Location l = null;

        locationListeners = new ArrayList<LocationListener>();

        for (int i = 0; i < providers.size(); i++) {
            try {
                LocationListener ll = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        // Called when a new location is found by the provider.

                        if (Utile.isDebuggable())
                            Log.e(getClass().getName(), "onLocationChanged");
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            updateCurrentLocationMarker();
                        }
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                };
                // Asks for updates at most every 1000 ms with no minimum distance. Without
                // permission this throws SecurityException, which the catch absorbs, so that
                // provider is skipped and its listener is not kept.
                locationManager.requestLocationUpdates(providers.get(i), 1000, 0, ll);
                // A later provider's last-known fix replaces an earlier one; a null does not.
                Location lastKnown = locationManager.getLastKnownLocation(providers.get(i));
                if (lastKnown != null)
                    l = lastKnown;
                locationListeners.add(ll);
            } catch (SecurityException e) {
            }
        }
        // With no last-known fix the camera is not moved, and the user marker appears only once a
        // listener reports a location.
        if (l != null) {
            latitude = l.getLatitude();
            longitude = l.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude);

            onMapSetup();

            updateCurrentLocationMarker();

            // The camera is moved only here, at zoom 12; later fixes move the marker but not the
            // view.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
        }

        final Context context = this.getApplication();

        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // fills it with a bold centred title above a grey snippet taken from the marker.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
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
        });

        // Each place is handled on its own; a bad coordinate, a null type or any other exception
        // is swallowed and only that place is skipped. The type is trimmed, so " 2 " also counts
        // as a driving school; types other than "1" and "2" get no marker.
        if (places != null && places.size() > 0) {
            for (int i = 0; i < places.size(); i++) {
                try {
                    PlaceInfo information = places.get(i);
                    // These locals shadow the latitude and longitude fields, so the user's fix is
                    // left untouched here.
                    double latitude = Double.parseDouble(information.getLatitude());
                    double longitude = Double.parseDouble(information.getLongitude());
                    LatLng marker = new LatLng(latitude, longitude);

                    if ("1".equalsIgnoreCase(information.getType().trim())) {
                        if (testCenters == null) {
                            testCenters = new ArrayList<>();
                        }
                        Marker testCenter = mMap.addMarker(new MarkerOptions()
                                .position(marker).title(information.getName())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_test_center)));
                        testCenters.add(testCenter);
                    } else if ("2".equalsIgnoreCase(information.getType().trim())) {
                        if (drivingSchool == null) {
                            drivingSchool = new ArrayList<>();
                        }
                        Marker drivingCenter = mMap.addMarker(new MarkerOptions()
                                .position(marker).title(information.getName())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_driving_school)));
                        drivingSchool.add(drivingCenter);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Only the custom action_bar layout is shown. Its back and help buttons are routed to onClick,
     * which finishes the activity or opens the help screen.
     */
    void setupActionBar() {
        // Display the custom view in the action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView heading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        heading.setText(getString(R.string.licence_centers));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Does nothing until a marker of that kind exists; the other two visibility setters work the
     * same way on their own lists.
     */
    void setDrivingSchoolsVisible(boolean show) {
        if (drivingSchool == null) {
            return;
        }
        for (int i = 0; i < drivingSchool.size(); i++) {
            drivingSchool.get(i).setVisible(show);
        }
    }

    /**
     * Switches between GONE and VISIBLE and swaps which arrow image shows; in any other state,
     * such as INVISIBLE, nothing changes.
     */
    void toggleAgentsLayout() {
        if (agentsLayout.getVisibility() == View.GONE) {
            agentsLayout.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imageView1 = (ImageView) findViewById(R.id.imageViewDownArrow);
            imageView.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
        } else if (agentsLayout.getVisibility() == View.VISIBLE) {
            agentsLayout.setVisibility(View.GONE);
            ImageView imageView = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imageView1 = (ImageView) findViewById(R.id.imageViewDownArrow);
            imageView.setVisibility(View.INVISIBLE);
            imageView1.setVisibility(View.VISIBLE);
        }
    }

    void setLicenseCentersVisible(boolean show) {
        if (licenseCenter == null) {
            return;
        }
        for (int i = 0; i < licenseCenter.size(); i++) {
            licenseCenter.get(i).setVisible(show);
        }
    }

    void setTestCentersVisible(boolean show) {
        if (testCenters == null) {
            return;
        }
        for (int i = 0; i < testCenters.size(); i++) {
            testCenters.get(i).setVisible(show);
        }
    }

    /**
     * Both coordinates must be non-zero, so a fix exactly on the equator or the prime meridian
     * counts as no fix. The marker is created on the first fix and moved afterwards, so there is
     * at most one.
     */
    void updateCurrentLocationMarker() {
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);

            if (currentLocationMarker == null) {
                currentLocationMarker = mMap.addMarker(new MarkerOptions()
                        .position(latLng).title("Your Location"));
            } else {
                currentLocationMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Expects a CheckBox. Its checked state after the click becomes the visibility of the matching
     * marker group, and other ids are ignored.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.checkbox_driving_center:
                setDrivingSchoolsVisible(checked);
                break;
            case R.id.checkbox_license_center:
                setLicenseCentersVisible(checked);
                break;
            case R.id.checkbox_test_center:
                setTestCentersVisible(checked);
                break;
        }
    }

    /**
     * The keyboard is closed on every click, and the id checks are independent, so each handled
     * view triggers only its own action.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, LicenceCenterMapsActivity.this);

        if (v.getId() == R.id.btnBack) {
            this.finish();
        }

        if (v.getId() == R.id.ll_show_hide) {
            toggleAgentsLayout();
        }

        if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(LicenceCenterMapsActivity.this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.licence_centers));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_licence_centers));
            startActivity(intent);
        }
    }

    /**
     * The centre request starts before the action bar is set up; the map itself is requested only
     * once that request succeeds.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_licence_center_maps);

        agentsLayout = (LinearLayout) findViewById(R.id.ll_lagents);

        showHideLayout = (RelativeLayout) findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);

        trainginCenters();

        setupActionBar();

        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        // Location listeners are removed here through endGPS.
        endGPS();
    }

    /**
     * A successful status stores the places and loads the map. Otherwise the dialog shows the
     * server's message when it is non-empty, and the generic network message when the reply could
     * not be parsed or had no message; for example, status false with message "No centres" shows
     * "No centres". This dialog leaves the activity open, and no map is requested.
     */
    @Override
    public void onDone(String result, int id) {
        ServerResponse response = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) Log.e(this.getClass().getName(),"onDone response ="+result);

        if (response != null && response.isStatus()) {
            places = JsonParsing.parseNearestBanksList(result);
            loadMapAsync();
        }else{
            String msg = getString(R.string.net_fail_message);
            if(response == null){
                // nothing to do
            }else if(!response.isStatus() && response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")){
                msg = response.getMessage();
            }
            failuerDialog(msg);
        }
    }

    @Override
    public void onStarted() {

    }

    /**
     * The map is stored before permissions are handled, since every path that follows draws on
     * mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mayRequestPermissions();
    }

    void onMapSetup() {

    }
}
