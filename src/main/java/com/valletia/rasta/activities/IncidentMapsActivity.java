/*
 * Lets the user choose a point for an incident report on a Google map. A tap on the map drops a
 * marker, and a tap on any marker opens IncidentReportingActivity with that marker's coordinates
 * and closes this screen. onCreate sets up the action bar, requests the map and shows a notice
 * until the user dismisses it for good. onMapReady stores the map, goes through the permission
 * check to startLocationUpdates, and installs the click listeners. Location listeners keep a "Your
 * Location" marker current, and onDestroy calls endGPS to remove them.
 */
package com.valletia.rasta.activities;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick handles only the back and help buttons; map and marker taps go through the listeners
 * installed in onMapReady.
 */
public class IncidentMapsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;
    Button backButton;
    private GoogleMap mMap;
    /**
     * Zero means no fix yet; updateLocationMarker ignores any position with a coordinate of
     * exactly 0.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;
    LocationManager locationManager;
    /**
     * Holds one listener per enabled provider so that stopLocationUpdates can remove each of them.
     */
    ArrayList<LocationListener> locationListeners;
    Marker locationMarker;
    Button helpButton;

    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        // Below API 23, permissions are granted at install time, so updates start immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationUpdates();
            return;
        }
        // Only coarse permission is checked here, and the result handler requires only coarse,
        // although the request asks for both.
        if (checkSelfPermission(permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
        else
            requestPermissions(new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Any exception raised while removing listeners is logged and then ignored.
     */
    private void stopLocationUpdates() {
        try {
            if (locationListeners != null && locationListeners.size() > 0) {
                for (LocationListener listener : locationListeners) {
                    locationManager.removeUpdates(listener);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    public void endGPS() {
        if (locationManager != null) {
            try {
                // Returns without removing listeners when neither location permission is held.
                if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                stopLocationUpdates();
                // Clearing the manager makes later endGPS calls no-ops.
                locationManager = null;
            } catch (Exception ex) {
                Log.i(getClass().getName(), "fail to remove location listener, ignore", ex);
            }
        }

    }

    void initMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * Stores true under the don't-show-again key, which showDontShowAgainDialog checks on each
     * launch.
     */
    void setDontShowAgain() {
        AppSession.put(getApplicationContext(), "" + getString(R.string.dont_show_again_incident_id), true);
    }

    void showDontShowAgainDialog() {

        // The notice appears on every launch until the negative button is pressed; OK only
        // dismisses it.
        if (!AppSession.getBoolean(getApplicationContext(), "" + getString(R.string.dont_show_again_incident_id))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name)).setMessage(getString(R.string.dont_show_again_msg))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setNegativeButton(getString(R.string.dont_show_again), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    setDontShowAgain();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * mMap must be set, because it is used unconditionally when a starting fix exists and by the
     * listeners through updateLocationMarker.
     */
    void startLocationUpdates() {


        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        Location location = null;
        for (String provider : providers) {
            try {
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.e(getClass().getName(), "onLocationChanged");
                        if (location != null) {
                            currentLatitude = location.getLatitude();
                            currentLongitude = location.getLongitude();
                            updateLocationMarker();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
                // Updates come at most every 1000 ms with no minimum distance; a SecurityException
                // skips this provider entirely.
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
                // The fix used below comes from the last provider in the list that has a
                // last-known location.
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null)
                    location = lastKnown;
                locationListeners.add(locationListener);
            } catch (SecurityException ex) {

            }

        }
        // The camera centres at zoom 12 only when some provider had a last-known fix.
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            LatLng myLocation = new LatLng(currentLatitude, currentLongitude);
            updateLocationMarker();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12));
        }
    }


    void setUpActionBar() {

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        View home = getSupportActionBar().getCustomView();
        TextView configTitle = ((TextView) home.findViewById(R.id.txtActionBarHeading));

        configTitle.setText(getString(R.string.incident_reporting));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Every tap adds a new marker, and earlier ones are never removed.
     */
    void setMapClickListener() {
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                mMap.addMarker(markerOptions);
            }
        });
    }

    /**
     * This applies to every marker, including "Your Location", so tapping it reports the user's
     * current position.
     */
    void setMarkerClickListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng latLng = marker.getPosition();
                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "latLng.longitude = " + latLng.longitude + "     latLng.latitude = " + latLng.latitude);

                Intent intent = new Intent(IncidentMapsActivity.this, IncidentReportingActivity.class);
                // Coordinates are passed as strings, for example 12.5 becomes "12.5".
                intent.putExtra("lat", "" + latLng.latitude);
                intent.putExtra("lon", "" + latLng.longitude);
                startActivity(intent);
                // Finishing after the start means that going back from the report screen does not
                // return to this map.
                finish();
                // Returning true consumes the tap, so the map's default marker behaviour does not
                // run.
                return true;
            }
        });
    }

    /**
     * The id checks are separate ifs, so the code after finish() still runs for the same click.
     */
    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, IncidentMapsActivity.this);
        if (view.getId() == R.id.btnBack)
            finish();

        if (view.getId() == R.id.btnHelp) {
            Intent intent = new Intent(IncidentMapsActivity.this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.incident_reporting));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_incident_map));
            startActivity(intent);
        }

    }

    /**
     * The notice dialog is shown independently of the map, which loads asynchronously through
     * initMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_maps);
        setUpActionBar();
        initMap();
        showDontShowAgainDialog();
        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        endGPS();
    }

    /**
     * The click listeners are installed right after the permission request, which is asynchronous,
     * so taps work even while the request is pending or after a denial.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mayRequestPermissions();
        setMapClickListener();
        setMarkerClickListener();
    }

    /**
     * Both permissions default to granted and are overwritten with the actual results; on denial
     * only a dialog appears, and no location updates start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {

            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                Utile.failureDialog(getString(R.string.permission_denied_message), this);
            }
        }
    }

    /**
     * Adds the marker on the first valid fix and then only moves it, keeping at most one "Your
     * Location" marker.
     */
    void updateLocationMarker() {
        if (currentLatitude != 0 && currentLongitude != 0) {
            LatLng newLocation = new LatLng(currentLatitude, currentLongitude);
            if (locationMarker == null) {
                locationMarker = mMap.addMarker(new MarkerOptions().position(newLocation).title("Your Location"));

            } else
                locationMarker.setPosition(newLocation);
        }
    }

}
