/*
 * Fetches important places from the server, draws them as category markers on a Google map and
 * offers a legend list whose checkboxes hide or show each category's markers. onCreate calls
 * importantPlaces, which posts the request, and onDone parses the reply into placesInfoList before
 * calling initMap, so the map is only requested once places exist. onMapReady stores the map and
 * passes through the permission check to setUpMapAndLocation, which needs mMap. That method
 * registers location listeners, draws the user's marker, adds the place markers grouped by
 * category id in markersById, and fills the legend. onDestroy calls endGPS to remove the
 * listeners.
 */
package com.valletia.rasta.activities;

import android.Manifest.permission;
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
import android.widget.ListView;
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
import com.valletia.rasta.adapters.ImportantPlacesLegendAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ImportantPlacesInfo;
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
 * Acts as the click listener for the back and help buttons, the show/hide bar and any CheckBox
 * tagged with an ImportantPlacesInfo, as its own map-ready callback, and as the listener for the
 * server request.
 */
public class ImportantPlacesMapsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, AsyncListener {
    /**
     * Sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;
    Button backButton;
    /**
     * Zero means no fix yet: updateLocationMarker skips any position where either coordinate is
     * exactly 0.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;
    LocationManager locationManager;
    /**
     * Holds one listener per enabled provider so that stopLocationUpdates can remove each of them.
     */
    ArrayList<LocationListener> locationListeners;
    Marker currentMarker;
    RelativeLayout showHideLayout;
    Button helpButton;
    private GoogleMap mMap;
    private ListView listView;
    ArrayList<ImportantPlacesInfo> placesInfoList;

    /**
     * Maps an ImportantPlacesInfo id to all markers of that category, so one checkbox toggles them
     * together; it stays null until setUpMapAndLocation processes a non-empty list.
     */
    HashMap<String, ArrayList<Marker>> markersById;

    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        // Below API 23, permissions are granted at install time, so setup runs at once with no
        // runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpMapAndLocation();
            return;
        }
        // Only coarse permission is checked here, and the result handler requires only coarse,
        // although the request asks for both.
        if (checkSelfPermission(permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            setUpMapAndLocation();
        else
            requestPermissions(new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Any exception raised while removing listeners is logged and otherwise ignored.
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
                // When neither location permission is held, it returns without removing listeners,
                // and locationManager stays set.
                if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                stopLocationUpdates();
                // Clearing the manager makes any later endGPS call a no-op.
                locationManager = null;
            } catch (Exception ex) {
                Log.i(getClass().getName(), "fail to remove location listener, ignore", ex);
            }
        }
    }

    /**
     * getMapAsync later calls onMapReady on this activity; it is reached only from a successful
     * onDone.
     */
    void initMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * mMap must already be set, because it is used without a null check for the camera, the info
     * window adapter and the markers.
     */
    void setUpMapAndLocation() {

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are returned; with none, there are no listeners and no starting
        // fix, but the places are still drawn.
        List<String> providers = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        Location location = null;
        for (String provider : providers) {
            try {
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (Utile.isDebuggable())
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
                // Asks for updates at most every 1000 ms with no minimum distance; without
                // permission this throws SecurityException, so that provider gets no listener and
                // supplies no fix.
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
        // The camera centres at zoom 12 only when some provider had a last-known fix; otherwise it
        // keeps its default view.
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            LatLng myLocation = new LatLng(currentLatitude, currentLongitude);
            updateLocationMarker();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12));
        }
        final Context context = getApplication();
        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // fills it with a bold centred title over a grey snippet.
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

        if (placesInfoList != null && placesInfoList.size() > 0) {
            for (int i = 0; i < placesInfoList.size(); i++) {
                ImportantPlacesInfo ipi = placesInfoList.get(i);
                // The map is created lazily, so it stays null when the place list is null or
                // empty.
                if (markersById == null)
                    markersById = new HashMap<String, ArrayList<Marker>>();

                ArrayList<PlaceInfo> placesLtn = ipi.getPlaces();
                if (placesLtn != null && placesLtn.size() > 0) {
                    for (int j = 0; j < placesLtn.size(); j++) {
                        try {
                            PlaceInfo pi = placesLtn.get(j);
                            // Coordinates arrive as strings; a malformed or null value throws into
                            // the empty catch, which skips only that one place.
                            double placeLatitude = Double.parseDouble(pi.getLatitude());
                            double placeLongitude = Double.parseDouble(pi.getLongitude());
                            LatLng place = new LatLng(placeLatitude, placeLongitude);
                            // Gets the category's list, or starts one; the put below registers a
                            // new list, and later puts store the same list again.
                            ArrayList<Marker> markers = markersById.get(ipi.getId());
                            if (markers == null)
                                markers = new ArrayList<Marker>();

                            // The icon is resolved from the category's legend id, so every place
                            // in a category shares one icon.
                            Marker marker = mMap.addMarker(new MarkerOptions().position(place).title(pi.getName()).icon(BitmapDescriptorFactory.fromResource(Utile.getImageById(ipi.getLegendID()))));
                            markers.add(marker);
                            markersById.put(ipi.getId(), markers);
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }

        // Fills the legend only after the markers exist, so a checkbox click can find them in
        // markersById.
        setAdapter(placesInfoList);

    }


    /**
     * Installs the custom action bar layout with the screen title and sends its back and help
     * buttons to onClick.
     */
    void setUpActionBar() {

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        View home = getSupportActionBar().getCustomView();
        TextView configTitle = ((TextView) home.findViewById(R.id.txtActionBarHeading));

        configTitle.setText(getString(R.string.important_places));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Toggles the legend list and swaps the arrows; a list that is INVISIBLE (neither GONE nor
     * VISIBLE) is left unchanged.
     */
    void toggleListVisibility() {

        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            ImageView imgOpen = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imgClose = (ImageView) findViewById(R.id.imageViewDownArrow);

            imgOpen.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.INVISIBLE);

        } else if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            ImageView imgOpen = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imgClose = (ImageView) findViewById(R.id.imageViewDownArrow);

            imgOpen.setVisibility(View.INVISIBLE);
            imgClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * markers must not be null.
     */
    void setMarkersVisible(boolean isVisible, ArrayList<Marker> markers) {

        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            m.setVisible(isVisible);
        }
    }

    /**
     * Adds the "Your Location" marker on the first valid fix and then only moves it, so there is
     * never more than one such marker.
     */
    void updateLocationMarker() {
        if (currentLatitude != 0 && currentLongitude != 0) {
            LatLng newLocation = new LatLng(currentLatitude, currentLongitude);
            if (currentMarker == null) {
                currentMarker = mMap.addMarker(new MarkerOptions().position(newLocation).title("Your Location"));

            } else
                currentMarker.setPosition(newLocation);
        }
    }

    public void onCheckboxClicked(View view) {
        ((CheckBox) view).isChecked();
    }

    /**
     * The id checks are separate ifs rather than else-ifs, so the code after finish() still runs
     * for the same click.
     */
    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, ImportantPlacesMapsActivity.this);
        if (view.getId() == R.id.btnBack)
            finish();
        if (view.getId() == R.id.ll_show_hide)
            toggleListVisibility();

        if (view.getId() == R.id.btnHelp) {
            Intent intent = new Intent(ImportantPlacesMapsActivity.this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.important_places));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_important_places));
            startActivity(intent);
        }

        try {
            // The CheckBox tag carries its category; the checked state is stored back on it and
            // drives marker visibility. Any exception, such as markersById still being null, is
            // swallowed.
            if (view instanceof CheckBox) {
                CheckBox cb = (CheckBox) view;
                ImportantPlacesInfo ipi = (ImportantPlacesInfo) cb.getTag();
                boolean checked = ((CheckBox) view).isChecked();
                ipi.setChecked(checked);
                cb.setTag(ipi);
                Log.e(getClass().getName(), "onclick tag = " + ipi.getId());
                Log.e(getClass().getName(), "onclick checked = " + checked);
                setMarkersVisible(checked, markersById.get(ipi.getId()));
            }
        } catch (Exception ex) {

        }


    }

    /**
     * The places request starts before the action bar is set up; the map is only requested later,
     * from onDone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_places_maps);
        showHideLayout = (RelativeLayout) findViewById(R.id.ll_show_hide);
        listView = (ListView) findViewById(R.id.listView);
        showHideLayout.setOnClickListener(this);
        importantPlaces();
        setUpActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        endGPS();
    }

    /**
     * The flag argument is not read; success requires a parsed response whose status is true.
     */
    @Override
    public void onDone(String result, int flag) {
        ServerResponse serverResponse = JsonParsing.getStatus(result);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + result);
        if (serverResponse != null && serverResponse.isStatus()) {
            placesInfoList = JsonParsing.parseImportantPlaces(result);
            initMap();

        } else {
            // Uses the server's message when the status is false and the message is non-empty, and
            // otherwise falls back to the generic network text; this dialog does not close the
            // screen.
            String msg = "";
            if (serverResponse != null && !serverResponse.isStatus()) {
                if (serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                    msg = serverResponse.getMessage();
                }
            }

            // Example: a status of false with message "" ends up showing net_fail_message.
            if (msg.equalsIgnoreCase(""))
                msg = getString(R.string.net_fail_message);

            failuerDialog(msg);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mayRequestPermissions();
    }


    /**
     * Both permissions default to granted, and the real results overwrite those defaults. If the
     * request is cancelled and the arrays come back empty, both stay granted and setup runs.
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
            // Approximate location alone is enough. Without it, the location calls throw and are
            // skipped, but the places are still drawn.
            if (perms.get(permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                setUpMapAndLocation();
            } else {
                // Setup still runs after the denial dialog, so the place markers and legend appear
                // even without location.
                Utile.failureDialog(getString(R.string.permission_denied_message), this);
                setUpMapAndLocation();
            }
        }
    }

    @Override
    public void onStarted() {

    }

    /**
     * Without a network connection, a dialog appears whose OK button closes the activity; no
     * request is sent.
     */
    private void importantPlaces() {
        if (Utile.isNetConnected(this)) {
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] location = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/important_places/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "important Places url =" + url);
            HashMap<String, String> parameters = new HashMap<String, String>();
            // Each value is built by string concatenation, so a null value is sent as the text
            // "null".
            parameters.put("apiKey", "" + KeysHidden.readApiKey());
            parameters.put("latitude", "" + location[0]);
            parameters.put("longitude", "" + location[1]);
            parameters.put("districtID", "" + Utile.districtId);
            parameters.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            parameters.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            ServerPostAsyncTask postAsyncTask = new ServerPostAsyncTask(this, this, 0, getString(R.string.loading_important_places), parameters);
            postAsyncTask.execute(url);
        } else
            failuerDialog(getString(R.string.net_fail_message), true);
    }

    /**
     * The OK button only dismisses the dialog; the activity stays open.
     */
    public void failuerDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * finish is final so that the click handler can read it; when it is true, OK closes the
     * activity.
     */
    public void failuerDialog(String msg, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (finish) {
                            finish();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    void setAdapter(ArrayList<ImportantPlacesInfo> placesInfoList) {
        // A null or empty list leaves the list view without a new adapter.
        if (placesInfoList != null && placesInfoList.size() > 0) {
            ImportantPlacesLegendAdapter noticeAdapter = new ImportantPlacesLegendAdapter(this, this, placesInfoList);
            listView.setAdapter(noticeAdapter);
        }
    }


}
