/*
 * Shows stations on a Google map, sorted into four marker groups that checkboxes can show or hide.
 * On create it posts the device location and stored user identifiers to the server's stations
 * endpoint. onDone parses a successful reply into stationList and only then asks for the map
 * asynchronously. When the map is ready, location permission is checked or requested, and
 * addStationMarkers runs on both the granted and the denied path, so it always has mMap and any
 * parsed stations. The four marker lists are shared state: addStationMarkers fills them by type
 * code and the visibility setters read them.
 */
package com.valletia.rasta.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.Map;

public class OrangeLineActivity extends AppCompatActivity
        implements View.OnClickListener, OnMapReadyCallback, AsyncListener {

    /**
     * Markers for stations whose trimmed type is "0". The list stays null until the first such
     * station is added, which is why every visibility setter null-checks it.
     */
    private ArrayList<Marker> orangeLineMarkers;
    /**
     * Markers for type "1" stations; created lazily like the other marker lists.
     */
    private ArrayList<Marker> blockRouteMarkers;
    /**
     * Markers for type "2" stations; created lazily like the other marker lists.
     */
    private ArrayList<Marker> metroMarkers;
    /**
     * Markers for type "3" stations; created lazily like the other marker lists.
     */
    private ArrayList<Marker> alternateRouteMarkers;
    /**
     * Collapsible panel toggled by the show/hide row; its current visibility decides which arrow
     * icon toggleArrowsLayout shows.
     */
    LinearLayout agentsLayout;
    RelativeLayout showHideLayout;
    /**
     * Set only by a successful server reply in onDone; addStationMarkers adds nothing while it is
     * null or empty.
     */
    ArrayList<PlaceInfo> stationList;
    /**
     * Assigned in onMapReady; addStationMarkers dereferences it, so it must not run before the map
     * arrives.
     */
    private GoogleMap mMap;
    Button backButton, helpButton;

    /**
     * Below API 23, or when coarse location is already granted, markers are added at once.
     * Otherwise both location permissions are requested and onRequestPermissionsResult adds the
     * markers later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            addStationMarkers();
            return;
        }
        if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            addStationMarkers();
            return;
        }

        // Coarse and fine are requested together under one code, but the result handler checks
        // only coarse.
        requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,},
                REQUEST_LOCATION_PERMISSION);
    }

    /**
     * With no connection it shows a dialog whose OK closes the activity. Otherwise it posts the
     * API key, latitude and longitude (elements 0 and 1 of Utile.getLocation), and the stored
     * contact number and user id. Service code 0 is passed back to onDone, which does not inspect
     * it.
     */
    private void stations() {
        if (Utile.isNetConnected(this)) {
            double location[] = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/stations/";

            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "nearest bank url =" + url);
            Map<String, String> params = new HashMap<>();
            // Prefixing "" turns each value into a String, so a null session value is sent as the
            // text "null" rather than leaving a null map entry.
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + location[0]);
            params.put("longitude", "" + location[1]);
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            // The task reports back through this activity's AsyncListener methods, so the reply is
            // handled in onDone.
            new ServerPostAsyncTask(this, this, 0, getString(R.string.loading), params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * One-button dialog whose OK only dismisses it, so the activity stays open; onDone uses it for
     * server errors.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Same dialog, but OK calls finish() when the flag is true; the flag is final so the anonymous
     * listener can capture it.
     */
    public void failuerDialog(String message, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (finish) {
                            finish();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * The GoogleMap is delivered later to onMapReady. Because this is called only after the
     * stations are parsed, markers are always drawn from the reply's data.
     */
    void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Installs the info window adapter, then adds one marker per station, picking the list and
     * icon by the trimmed type code. Codes other than "0" to "3" get no marker. For example, type
     * " 2 " trims to "2" and lands in metroMarkers with the metro icon. Latitude and longitude are
     * parsed from strings, so a non-numeric value throws NumberFormatException.
     */
    void addStationMarkers() {

        // The views for the info window are built with the application context.
        final Context context = getApplication();
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // default window frame; only the contents are customised
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Builds a vertical layout with the bold, centred black title above a grey
                // snippet. Markers here are given only a title, so the snippet line shows empty.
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
        // When the list is null or empty, no markers are added and the camera is not moved.
        if (stationList != null && stationList.size() > 0) {

            for (int index = 0; index < stationList.size(); index++) {
                PlaceInfo stationInfo = stationList.get(index);
                double lat = Double.parseDouble(stationInfo.getLatitude());
                double lng = Double.parseDouble(stationInfo.getLongitude());
                LatLng latLng = new LatLng(lat, lng);

                Marker locationMarker = null;
                // On digit codes equalsIgnoreCase behaves like equals; trim lets padded codes
                // still match.
                if ("0".equalsIgnoreCase(stationInfo.getType().trim())) {
                    if (orangeLineMarkers == null)
                        orangeLineMarkers = new ArrayList<>();
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(stationInfo.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.orange_line_marker)));
                    orangeLineMarkers.add(locationMarker);
                }
                else if("1".equalsIgnoreCase(stationInfo.getType().trim())){
                    if (blockRouteMarkers == null)
                        blockRouteMarkers = new ArrayList<>();
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(stationInfo.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.block_route_marker)));

                    blockRouteMarkers.add(locationMarker);
                }
                else if("2".equalsIgnoreCase(stationInfo.getType().trim())){
                    if (metroMarkers == null)
                        metroMarkers = new ArrayList<>();
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(stationInfo.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.metro_marker)));

                    metroMarkers.add(locationMarker);
                }
                else if("3".equalsIgnoreCase(stationInfo.getType().trim())){
                    if (alternateRouteMarkers == null)
                        alternateRouteMarkers = new ArrayList<>();
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(stationInfo.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.alternate_route_marker)));

                    alternateRouteMarkers.add(locationMarker);
                }
            }
            // After every marker is placed, the camera jumps without animation to a fixed point at
            // zoom level 11.
            LatLng latLng = new LatLng(31.5377616, 74.33088640000005);

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        }
    }

    /**
     * Replaces the default bar with the custom action_bar layout and titles it for orange line
     * stations. Back and help are wired to onClick, and help is made visible here.
     */
    void setupActionBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView textBarHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        textBarHeading.setText(getString(R.string.orange_line_stations));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Shows or hides the type "3" markers and does nothing before any exist. Markers added later
     * start visible whatever the checkbox shows.
     */
    void setAlternateRouteVisible(boolean visible){
        if(alternateRouteMarkers!=null) {
            for (int i = 0; i < alternateRouteMarkers.size(); i++) {
                alternateRouteMarkers.get(i).setVisible(visible);
            }
        }
    }

    /**
     * Same as the other setters, for the type "1" markers.
     */
    void setBlockRouteVisible(boolean visible){
        if(blockRouteMarkers!=null) {
            for (int i = 0; i < blockRouteMarkers.size(); i++) {
                blockRouteMarkers.get(i).setVisible(visible);
            }
        }
    }

    /**
     * Flips agentsLayout between GONE and VISIBLE: the up arrow shows while the panel is open and
     * the down arrow while it is closed. The hidden arrow is INVISIBLE, so it keeps its space. If
     * the panel is INVISIBLE, neither branch runs.
     */
    void toggleArrowsLayout(){
        if(agentsLayout.getVisibility()== View.GONE){
            agentsLayout.setVisibility(View.VISIBLE);
            ImageView upArrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView downArrow = (ImageView) findViewById(R.id.imageViewDownArrow);

            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }
        else if(agentsLayout.getVisibility()==View.VISIBLE){
            agentsLayout.setVisibility(View.GONE);
            ImageView upArrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView downArrow = (ImageView) findViewById(R.id.imageViewDownArrow);

            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the other setters, for the type "2" markers.
     */
    void setMetroStopsVisible(boolean visible){
        if(metroMarkers!=null) {
            for (int i = 0; i < metroMarkers.size(); i++) {
                metroMarkers.get(i).setVisible(visible);
            }
        }
    }

    /**
     * Same as the other setters, for the type "0" markers.
     */
    void setOrangeLineVisible(boolean visible){
        if(orangeLineMarkers!=null) {
            for (int i = 0; i < orangeLineMarkers.size(); i++) {
                orangeLineMarkers.get(i).setVisible(visible);
            }
        }
    }

    /**
     * Passes the box's new checked state to the setter for its category; ids that match no case
     * are ignored.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {

            case R.id.checkbox_orange_line:
                setOrangeLineVisible(checked);
                break;

            case R.id.checkbox_metro_stops:
                setMetroStopsVisible(checked);
                break;

            case R.id.checkbox_alternate_route:
                setAlternateRouteVisible(checked);
                break;

            case R.id.checkbox_block_route:
                setBlockRouteVisible(checked);
                break;
        }
    }

    /**
     * Hides the keyboard first, then handles back, help, or the show/hide row. The checks are
     * separate ifs, but the ids differ, so at most one of them acts.
     */
    @Override
    public void onClick(View view) {

        Utile.closeKeyboard(view, this);

        if(view.getId() == R.id.btnBack){
            finish();
        }

        if(view.getId() == R.id.btnHelp){

            // Title and text are stored under keys read from string resources, so
            // ScreenHelpActivity must read them with the same resource keys.
            Intent intent = new Intent(this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.orange_line_stations));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_orange_line_stations));
            startActivity(intent);
        }

        if(view.getId() == R.id.ll_show_hide){
            toggleArrowsLayout();
        }
    }

    /**
     * The layout is set before any findViewById. The station request starts before the action bar
     * is set up, and its reply arrives later in onDone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orange_line);
        agentsLayout = (LinearLayout) findViewById(R.id.ll_lagents);
        showHideLayout = (RelativeLayout) findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);
        stations();
        setupActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(getClass().getName(), "onDestroy()");
    }

    /**
     * On a true status it parses the stations and starts loading the map. Otherwise it shows the
     * server's message if that is non-empty, else the generic network message, and the activity
     * stays open. For example, status false with message "" shows the generic text.
     */
    @Override
    public void onDone(String result, int serviceCode) {
        ServerResponse response = JsonParsing.getStatus(result);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + result);
        if (response != null && response.isStatus()) {
            stationList = JsonParsing.parseOrangeLineStations(result);
            initMap();
        } else {
            String message = getString(R.string.net_fail_message);

            if (response != null && (!response.isStatus()) && response.getMessage() != null &&
                    !response.getMessage().equalsIgnoreCase("")) {
                message = response.getMessage();
            }
            failuerDialog(message);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map first, because the permission check may add markers straight away.
        mMap = googleMap;
        mayRequestPermissions();
    }

    /**
     * Nothing needs doing when the request starts.
     */
    @Override
    public void onStarted() {

    }

    /**
     * Both permissions are pre-filled as GRANTED and then overwritten by the actual results, so a
     * permission missing from the arrays counts as granted. If the request is cancelled and the
     * arrays are empty, coarse stays GRANTED and markers are added with no dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            // Approximate location alone is enough; without it the markers are still added.
            if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                addStationMarkers();
            } else {
                Utile.failureDialog(getString(R.string.permission_denied_message),this);
                addStationMarkers();
            }
        }
    }

    /**
     * Codes other than this one are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 123;
}
