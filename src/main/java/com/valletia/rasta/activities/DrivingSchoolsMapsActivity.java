/*
 * Loads driving-related places for the user's district from the server and shows them as markers
 * on a Google map, along with a marker that follows the user's live position. onCreate builds the
 * screen and posts the request. onDone parses the reply into places and asks for the map.
 * onMapReady stores the map and checks the location permission, and startLocationAndMarkers then
 * registers location listeners, places the camera and draws markers. mMap must be set and places
 * filled before startLocationAndMarkers runs, so a failed request means the map is never
 * requested. Checkboxes and the show/hide row later switch marker groups and the list panel on and
 * off.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrivingSchoolsMapsActivity extends AppCompatActivity
        implements View.OnClickListener,OnMapReadyCallback, AsyncListener {

    /**
     * Holds the button row that is made visible only once at least one type "4" place has been
     * drawn.
     */
    LinearLayout agentsButtonLayout;
    LinearLayout agentsLayout;
    private GoogleMap mMap;
    RelativeLayout showHideLayout;
    Button backButton;
    Button helpButton;
    LocationManager locationManager;
    /**
     * One listener per enabled provider, kept so stopLocationUpdates can unregister each of them.
     */
    ArrayList<LocationListener> locationListeners;
    ArrayList<PlaceInfo> places;
    /**
     * The three marker lists stay null until a first marker of their kind is added, so the
     * visibility setters must check for null.
     */
    private ArrayList<Marker> licenseCenter;
    private ArrayList<Marker> testCenters;
    private ArrayList<Marker> drivingSchool;
    Marker userMarker;
    /**
     * Zero in either coordinate means no fix yet; updateUserMarker draws nothing in that case.
     */
    double latitude = 0;
    double longitude = 0;
    private static final int REQUEST_LOCATION_PERMISSION = 123;

    /**
     * Below Android M, permissions are granted at install time, so location and markers start at
     * once without a runtime check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationAndMarkers();
            return;
        }

        // Only coarse location is checked here, but both coarse and fine are requested. The answer
        // comes in onRequestPermissionsResult, which also needs only coarse.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationAndMarkers();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);

        }
    }

    /**
     * Stops all location listeners.
     */
    private void stopLocationUpdates() {
        // Any failure while unregistering is logged and swallowed, so teardown goes on.
        try {
            if (locationListeners != null) {
                if (locationListeners.size() > 0) {
                    for (LocationListener locationListener : locationListeners) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    /**
     * Posts a nearby-places request built from the current location and the session's phone number
     * and user id; the reply arrives in onDone as request type 0.
     */
    private void trainginCenters() {
        if (Utile.isNetConnected(DrivingSchoolsMapsActivity.this)) {
            double[] latlng = Utile.getLocation(DrivingSchoolsMapsActivity.this);
            String url = KeysHidden.readUrl() + "Api/training_schools/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "nearest bank url =" + url);
            }
            // Each value is prefixed with "" so it becomes a String; a null session value is sent
            // as the text "null".
            Map<String, String> params = new HashMap<String, String>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + latlng[0]);
            params.put("longitude", "" + latlng[1]);
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            new ServerPostAsyncTask(this, this, 0
                    , getString(R.string.loading_centers), params)
                    .execute(url);


        } else {
            // With no network the dialog's OK closes the screen, since nothing could be loaded.
            failuerDialog(getString(R.string.net_fail_message), true);
        }


    }



    /**
     * Same request as trainginCenters plus the district id held in Utile.districtId, sent to the
     * by-district endpoint. The task reports back through onDone, and only a successful reply
     * leads on to the map.
     */
    private void trainginCentersByDistricts() {
        if (Utile.isNetConnected(DrivingSchoolsMapsActivity.this)) {
            // Index 0 is read as latitude and index 1 as longitude.
            double[] latlng = Utile.getLocation(DrivingSchoolsMapsActivity.this);
            String url = KeysHidden.readUrl() + "Api/training_schools_bydistrict/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "nearest bank url =" + url);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + latlng[0]);
            params.put("longitude", "" + latlng[1]);
            params.put("districtID", "" + Utile.districtId);
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            new ServerPostAsyncTask(this, this, 0
                    , getString(R.string.loading_centers), params)
                    .execute(url);


        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }


    }



    /**
     * Removes the listeners and drops the location manager. When neither coarse nor fine
     * permission is held it returns early and leaves locationManager set.
     */
    public void endGPS() {
        if (locationManager != null) {
            try {

                if (ContextCompat.checkSelfPermission(DrivingSchoolsMapsActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DrivingSchoolsMapsActivity.this,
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
     * OK only closes the dialog, so the activity stays open after a server error.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DrivingSchoolsMapsActivity.this);
        builder.setTitle(this.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        builder.create().show();
    }

    /**
     * When finishOnOk is true, pressing OK also closes the activity. The no-network case uses this
     * so the screen does not stay open without data.
     */
    public void failuerDialog(String message, final boolean finishOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DrivingSchoolsMapsActivity.this);
        builder.setTitle(this.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (finishOnOk) {
                            finish();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * getMapAsync reports back later through onMapReady, which is where the map reference is first
     * stored.
     */
    void initMap() {
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

    }

    /***
     * Starts location updates, shows the user's position
     * and adds the place markers to the map.
     */
    @SuppressLint("MissingPermission")
    void startLocationAndMarkers() {


        // Only providers enabled right now are used; each gets its own listener that writes
        // latitude and longitude and moves the user marker.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        List<String> locationProviders = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        android.location.Location lastKnownLocation = null;
        for (String locationProvider : locationProviders) {
            try {
                LocationListener locationListener = new LocationListener() {

                    public void onLocationChanged(android.location.Location location) {
                        if (Utile.isDebuggable()) {
                            Log.e(getClass().getName(), "onLocationChanged");
                        }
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
                // Updates are asked for every 1000 ms with a minimum distance of 0, so even a
                // stationary fix refreshes the marker.
                locationManager.requestLocationUpdates(locationProvider, 1000, 0, locationListener);
                // A later provider's last known fix replaces an earlier one; a null does not.
                android.location.Location lastKnown = locationManager.getLastKnownLocation(locationProvider);
                if (lastKnown != null) {
                    lastKnownLocation = lastKnown;
                }
                locationListeners.add(locationListener);
            } catch (SecurityException sec) {

            }


        }
        // The camera is moved, at zoom 12, only when some provider had a cached fix; otherwise the
        // map keeps its default view until the user pans.
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
            LatLng myPosition = new LatLng(latitude, longitude);

            updateUserMarker();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myPosition, 12.0f);
            mMap.moveCamera(cameraUpdate);
        }


        // Returning null from getInfoWindow keeps the default bubble frame, and getInfoContents
        // fills it with a bold black centred title over a grey snippet.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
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

        // Place type "3" becomes a test-centre marker and type "4" a licence-centre marker; any
        // other type is skipped. A place whose coordinates fail to parse, or whose type is null,
        // throws inside the try and is skipped alone, so one bad entry does not stop the rest.
        if (places != null) {
            if (places.size() > 0) {
                for (int i = 0; i < places.size(); i++) {
                    try {
                        PlaceInfo placeInfo = places.get(i);
                        double lat = Double.parseDouble(placeInfo.getLatitude());
                        double lng = Double.parseDouble(placeInfo.getLongitude());
                        LatLng location = new LatLng(lat, lng);


                        if ("3".equalsIgnoreCase(placeInfo.getType().trim())) {
                            if (testCenters == null) {
                                testCenters = new ArrayList<>();
                            }
                            Marker testCenter = mMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title(placeInfo.getName())
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.govt_school_marker_bg))
                            );
                            testCenters.add(testCenter);
                        } else if ("4".equalsIgnoreCase(placeInfo.getType().trim())) {
                            // Showing the button row here means it appears only when the reply
                            // holds at least one type "4" place.
                            agentsButtonLayout.setVisibility(View.VISIBLE);
                            if (licenseCenter == null) {
                                licenseCenter = new ArrayList<>();
                            }

                            Marker licenseCenterMarker = mMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title(placeInfo.getName())
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.private_school_marker_bg))

                            );
                            licenseCenter.add(licenseCenterMarker);
                        }

                    } catch (Exception er) {

                    }
                }
            }

        }



    }

    /**
     * Sets up the custom action bar with the back and help buttons.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView headingTextView = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);

        headingTextView.setText(getString(R.string.driving_school));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);

    }

    /**
     * Shows or hides every marker in drivingSchool; returns at once while that list is null.
     */
    void setDrivingSchoolsVisible(boolean visible) {
        if (drivingSchool == null) {
            return;
        }
        for (int i = 0; i < drivingSchool.size(); i++) {
            drivingSchool.get(i).setVisible(visible);
        }
    }

    /**
     * Flips the list panel between VISIBLE and GONE and swaps the two arrow images to match. If
     * the panel is INVISIBLE neither branch runs and nothing changes.
     */
    void toggleListVisibility() {

        if (agentsLayout.getVisibility() == View.GONE) {
            agentsLayout.setVisibility(View.VISIBLE);

            ImageView upARrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView downArrow = (ImageView) findViewById(R.id.imageViewDownArrow);
            upARrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        } else if (agentsLayout.getVisibility() == View.VISIBLE) {
            agentsLayout.setVisibility(View.GONE);
            ImageView upARrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView downArrow = (ImageView) findViewById(R.id.imageViewDownArrow);
            upARrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides every licence-centre marker; does nothing until the first one exists.
     */
    void setLicenseCentersVisible(boolean visible) {
        if (licenseCenter == null) {
            return;
        }
        for (int i = 0; i < licenseCenter.size(); i++) {
            licenseCenter.get(i).setVisible(visible);
        }
    }

    /**
     * Shows or hides every test-centre marker; does nothing until the first one exists.
     */
    void setTestCentersVisible(boolean visible) {
        if (testCenters == null) {
            return;
        }
        for (int i = 0; i < testCenters.size(); i++) {
            testCenters.get(i).setVisible(visible);
        }
    }

    /**
     * Creates the user marker on the first usable fix and only moves it afterwards, so there is
     * never more than one. For example, latitude 0 and longitude 36.8 returns early and draws
     * nothing.
     */
    void updateUserMarker() {
        if (latitude == 0 || longitude == 0) {
            return;
        }
        LatLng userPosition = new LatLng(latitude, longitude);
        if (userMarker == null) {
            userMarker = mMap.addMarker(new MarkerOptions()
                    .position(userPosition)
                    .title("Your Location")
            );

        } else {
            userMarker.setPosition(userPosition);
        }


    }

    /**
     * The checkbox's new checked state is the visibility passed on, so unchecking hides that
     * group; an id not listed does nothing.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.checkbox_test_center:
                setTestCentersVisible(checked);
                break;
            case R.id.checkbox_license_center:
                setLicenseCentersVisible(checked);
                break;
            case R.id.checkbox_driving_center:
                setDrivingSchoolsVisible(checked);
                break;
        }
    }

    /**
     * The keyboard is closed first for any click. The id checks are separate ifs, and each id
     * matches at most one of them.
     */
    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, DrivingSchoolsMapsActivity.this);
        // handle click events for buttons on actionbar
        if (view.getId() == R.id.btnBack) {
            finish();
        }
        if (view.getId() == R.id.ll_show_hide) {
            toggleListVisibility();
        }

        if (view.getId() == R.id.btnHelp) {
            // The help screen receives its title and text as extras keyed by string resources.
            Intent i = new Intent(DrivingSchoolsMapsActivity.this, ScreenHelpActivity.class);
            i.putExtra(getString(R.string.help_title), getString(R.string.driving_school));
            i.putExtra(getString(R.string.help_text), getString(R.string.help_driving_school));
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_schools_maps);
        agentsButtonLayout = (LinearLayout) findViewById(R.id.ll_lagents_button);
        agentsLayout = (LinearLayout) findViewById(R.id.ll_lagents);
        showHideLayout = (RelativeLayout) findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);
        // The request is sent before the action bar is set up; the map is only prepared once a
        // successful reply reaches onDone.
        trainginCentersByDistricts();
        setupActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        endGPS();
    }

    /**
     * Three outcomes: a true status parses the places and starts the map, a false status with a
     * non-empty message shows that message, and anything else, including an unparsable reply,
     * shows the generic network message. requestType is not read.
     */
    @Override
    public void onDone(String result, int requestType) {
        ServerResponse status = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }
        if (status != null && status.isStatus()) {
            places = JsonParsing.parseNearestBanksList(result);
            initMap();

        } else if (status != null && !status.isStatus() && status.getMessage() != null && !status.getMessage().equalsIgnoreCase("")) {
            failuerDialog(status.getMessage());
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }

    }

    /**
     * Storing the map before the permission step matters, because startLocationAndMarkers uses
     * mMap for the camera, info windows and markers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mayRequestPermissions();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {



        // Both permissions start as granted in the map, and only entries actually returned
        // overwrite them. So if the request is cancelled and the arrays come back empty, coarse
        // still reads as granted and location starts.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            // Each permission name is paired with the result at the same index of grantResults.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            // Location starts once coarse is granted, as mayRequestPermissions checks. When it is
            // denied, the location calls throw and are skipped, but the places are still drawn.
            if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationAndMarkers();
            } else {
               Utile.failureDialog(getString(R.string.permission_denied_message), this);
               startLocationAndMarkers();
            }
        }

    }

}
