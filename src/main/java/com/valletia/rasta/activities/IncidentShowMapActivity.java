/*
 * Shows a map of incidents near the user, fetched from the server, with the user's live position
 * and a legend of checkboxes that show or hide each incident category. onCreate starts the server
 * request and asks for the map at once, so the response and the ready map can arrive in either
 * order. Both onDone and onMapReady call addIncidentMarkers for that reason. Location updates
 * begin only after the map is ready and location permission is held. They feed the shared latitude
 * and longitude fields and the single location marker, and onDestroy removes the listeners.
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
import com.valletia.rasta.model.IncidentInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncidentShowMapActivity extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback, AsyncListener {

    private GoogleMap mMap;

//    markers
    private ArrayList<Marker> markerProtest;
    private ArrayList<Marker> markerAccident;
    private ArrayList<Marker> markerConstruction;
    private ArrayList<Marker> markerUTurn;

//    buttons
    Button helpButton;
    Button backButton;

//    layout
    LinearLayout agentsLayout;
    RelativeLayout showHideLayout;

//    models
    ArrayList<IncidentInfo> incidents;
    /**
     * 0.0 means no fix yet; updateCurrentLocationMarker draws nothing while either value is
     * exactly zero.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    LocationManager locationManager;
    /**
     * Every listener registered in startLocationUpdates, kept so stopLocationUpdates can remove
     * each one.
     */
    ArrayList<LocationListener> locationListeners;
    /**
     * Created on the first usable fix, then only moved, so at most one such marker exists.
     */
    Marker locationMarker;

    void initMap(){
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Completes later through onMapReady; mMap stays null until then.
        mapFragment.getMapAsync(this);
    }



    /*works on server call*/
    private void getIncidents() {

        // With no connection nothing is requested, and the dialog finishes the activity when OK is
        // pressed.
        if (Utile.isNetConnected(this)) {

            //    get current location
            double[] location = Utile.getLocation(IncidentShowMapActivity.this);

            String url = KeysHidden.readUrl() + "Api/incidentList/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "nearest bank url =" + url);

            Map<String, String> map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            map.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));


            // Request code 0 is passed to the task; onDone ignores it because this screen makes
            // only one request.
            new ServerPostAsyncTask(IncidentShowMapActivity.this, IncidentShowMapActivity.this, 0, getString(R.string.loading_incidents), map).execute(url);

        } else {
            failuerDialog(getString(R.string.net_fail_message), true);

        }
    }

    /*worked on dialog ok button*/
    public void failuerDialog(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(IncidentShowMapActivity.this);
        alertDialog.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }

                });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /*with dialog ok button click work*/
    public void failuerDialog(String message, final boolean isFinish) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(IncidentShowMapActivity.this);
        alertDialog.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isFinish) {
                            finish();
                        }
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }


    /**
     * Runs only after mMap is set, either from onMapReady or from the permission result that
     * onMapReady's request leads to, since it moves the camera and sets the info window adapter.
     */
    void startLocationUpdates() {
            // Get the location manager
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;

            locationListeners=new ArrayList<>();
            // Register a listener on every enabled provider; the last non-null last known location is kept
            for (String provider : providers) {

                try {

                    // Runs on each new fix, storing it in the shared fields and moving the one
                    // location marker.
                    LocationListener ll = new LocationListener() {
                        public void onLocationChanged(Location location) {
                            if (Utile.isDebuggable())
                                Log.e(getClass().getName(), "onLocationChanged");
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                updateCurrentLocationMarker();
                            }
                        }

                        public void onProviderDisabled(String provider) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    };


                    // Asks for fixes at most every 1000 ms, with a minimum distance of 0 m, so
                    // even a still device keeps reporting.
                    locationManager.requestLocationUpdates(provider, 1000, 0, ll);
                    // A later provider's last known fix replaces an earlier one; a null does not.
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    if (lastKnown != null)
                        bestLocation = lastKnown;
                    // Added only after registration succeeds; a SecurityException skips both the
                    // add and that provider's last known fix.
                    locationListeners.add(ll);

                } catch (SecurityException e) {

                }
            }

            // With no last known fix on any provider, the camera stays where it is until a
            // listener reports. Only this first fix moves the camera, to zoom 12.
            if (bestLocation != null) {

                latitude = bestLocation.getLatitude();
                longitude = bestLocation.getLongitude();

                LatLng currentLocation=new LatLng(latitude,longitude);
                updateCurrentLocationMarker();
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12));

        }

        final Context fcontext = getApplication();
        // A null from getInfoWindow keeps the default window frame and fills it with
        // getInfoContents: a bold, centred black title above a grey snippet. Incident markers set
        // no snippet, so that line stays empty for them.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            public View getInfoWindow(Marker arg0) {
                return null;
            }

            public View getInfoContents(Marker marker) {

                LinearLayout info = new LinearLayout(fcontext);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(fcontext);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(fcontext);
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        });

    }

    private static final int REQUEST_LOCATION_PERMISSION = 123;

    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        // Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationUpdates();
        } else {

            // Only coarse is checked here, and only coarse must be granted in the result, although
            // both coarse and fine are requested.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else {
                startLocationUpdates();
            }

        }

    }

    /**
     * Exceptions from removeUpdates are logged and swallowed, so onDestroy never fails here.
     */
    private void stopLocationUpdates() {
        try {

            if (locationListeners != null && locationListeners.size() > 0)
                for (LocationListener ll : locationListeners) { locationManager.removeUpdates(ll); }


        } catch (Exception ex) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }
    public void endGPS() {
        if ( locationManager != null ) {
            try {
                // Returns, without removing listeners, only when neither fine nor coarse location
                // is granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission. ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission. ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                    return ;
                }
                stopLocationUpdates();
                // Nulled so a second call does nothing.
                locationManager = null ;
            } catch ( Exception ignore ) {
                Log. i(getClass().getName(), "fail to remove location listener, ignore" , ignore);
            }
        }
    }


    void setupActionBar() {

        // Replaces the standard bar with the action_bar layout, whose back and help buttons both
        // route to onClick.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);


        TextView tx = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        tx.setText(getString(R.string.incidents));

        backButton=(Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton=(Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);


        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);

    }


    /**
     * A no-op until both the incident list and the map exist; when mMap is still null, each
     * addMarker call throws and the catch skips that incident.
     */
    void addIncidentMarkers() {

        if(incidents!=null && incidents.size()>0){

            for (int i=0;i<incidents.size();i++){

                try {

                    IncidentInfo incident = incidents.get(i);

                    double lat = Double.parseDouble(incident.getLat());
                    double lon = Double.parseDouble(incident.getLon());
                    LatLng latLng = new LatLng(lat, lon);

                    Marker m = null;
                    // Category codes are compared after trimming: 1 protest, 2 accident, 3
                    // construction, 4 U-turn. Any other code adds no marker. A null category or a
                    // lat/lon that does not parse as a double falls to the catch and skips only
                    // that incident.
                    if ("1".equalsIgnoreCase(incident.getCategory().trim())) {

                        if (markerProtest == null)
                            markerProtest = new ArrayList<>();

                        m = mMap.addMarker(new MarkerOptions().position(latLng).title(incident.getComments()).icon(BitmapDescriptorFactory.fromResource(R.drawable.incident_protest)));
                        markerProtest.add(m);
                    } else if ("2".equalsIgnoreCase(incident.getCategory().trim())) {
                        if (markerAccident == null)
                            markerAccident = new ArrayList<>();
                        m = mMap.addMarker(new MarkerOptions().position(latLng).title(incident.getComments()).icon(BitmapDescriptorFactory.fromResource(R.drawable.incident_accident)));
                        markerAccident.add(m);
                    }
                    else if ("3".equalsIgnoreCase(incident.getCategory().trim())) {

                        if (markerConstruction == null)
                            markerConstruction = new ArrayList<>();

                        m = mMap.addMarker(new MarkerOptions().position(latLng).title(incident.getComments()).icon(BitmapDescriptorFactory.fromResource(R.drawable.incident_construction)));
                        markerConstruction.add(m);
                    }
                    else if ("4".equalsIgnoreCase(incident.getCategory().trim())) {
                        if (markerUTurn == null)
                            markerUTurn = new ArrayList<>();

                        m = mMap.addMarker(new MarkerOptions().position(latLng).title(incident.getComments()).icon(BitmapDescriptorFactory.fromResource(R.drawable.incident_u_turn)));
                        markerUTurn.add(m);
                    }
                }catch (Exception ex){

                }
            }
        }
    }

    /**
     * Toggles the legend between GONE and VISIBLE and shows the matching arrow: up while open,
     * down while closed. A legend in the INVISIBLE state is left unchanged.
     */
    void toggleLegend(){

        if(agentsLayout.getVisibility()==View.GONE){
            agentsLayout.setVisibility(View.VISIBLE);

            ImageView imarrowUp     = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imarrowDown   = (ImageView) findViewById(R.id.imageViewDownArrow);

            imarrowUp.setVisibility(View.VISIBLE);
            imarrowDown.setVisibility(View.INVISIBLE);
        }
        else if(agentsLayout.getVisibility()==View.VISIBLE){
            agentsLayout.setVisibility(View.GONE);

            ImageView imarrowUp     = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imarrowDown   = (ImageView) findViewById(R.id.imageViewDownArrow);

            imarrowUp.setVisibility(View.INVISIBLE);
            imarrowDown.setVisibility(View.VISIBLE);
        }

    }

    /**
     * While no accident incident has arrived, markerAccident is null and the loop's
     * NullPointerException is caught, so the call does nothing; the other three setters behave the
     * same.
     */
    void setAccidentMarkersVisible(boolean val){

        try {
            for (int i = 0; i < markerAccident.size(); i++) {
                markerAccident.get(i).setVisible(val);
            }
        }catch (Exception ex){}
    }
    void setConstructionMarkersVisible(boolean val){
        try {
            for (int i = 0; i < markerConstruction.size(); i++) {
                markerConstruction.get(i).setVisible(val);
            }
        }catch (Exception ex){}
    }
    void setProtestMarkersVisible(boolean val){
        try {
            for (int i = 0; i < markerProtest.size(); i++) {
                markerProtest.get(i).setVisible(val);
            }
        }catch (Exception ex){}
    }
    void setUTurnMarkersVisible(boolean val){
        try {
            for (int i = 0; i < markerUTurn.size(); i++) {
                markerUTurn.get(i).setVisible(val);
            }
        }catch (Exception ex){}
    }


    //CheckBoxes events

    public void onCheckboxClicked(View v) {
        // The box's new checked state decides whether its category is shown (true) or hidden
        // (false).
        boolean checked = ((CheckBox) v).isChecked();

        switch(v.getId()) {
            case R.id.checkbox_accident:

                setAccidentMarkersVisible(checked);
                break;

            case R.id.checkbox_construction:

                setConstructionMarkersVisible(checked);
                 break;

            case R.id.checkbox_protest:
                setProtestMarkersVisible(checked);
                break;

            case R.id.checkbox_u_turn:
                setUTurnMarkersVisible(checked);
                break;
        }
    }


    //ovveride methods

    @Override
    public void onClick(View v) {

        Utile.closeKeyboard(v, this);


        // The three checks are independent; a view matches at most one id.
        if (v.getId() == R.id.btnBack) {
            finish();
        }

        if (v.getId() == R.id.ll_show_hide) {
            toggleLegend();
        }

        if (v.getId() == R.id.btnHelp) {
            Intent helpIntent = new Intent(this, ScreenHelpActivity.class);
            helpIntent.putExtra(getString(R.string.help_title), getString(R.string.incidents));
            helpIntent.putExtra(getString(R.string.help_text),getString(R.string.help_incident_show_map));
            startActivity(helpIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incidents_map);

        agentsLayout        = (LinearLayout) findViewById(R.id.ll_lagents);
        showHideLayout      = (RelativeLayout) findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);

        // The request is started before the map fragment is asked for its map, so the response may
        // come back before mMap is set.
        getIncidents();

        setupActionBar();
        initMap();

        Utile.setTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");

        // Releases the location listeners so fixes stop arriving after the activity is gone.
        endGPS();

    }

    @Override
    public void onDone(String postResult, int method) {


        ServerResponse response = null;

        response = JsonParsing.getStatus(postResult);

        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + postResult);
        // Only a response with status true is parsed into incidents; that list replaces any
        // earlier one.
        if (response != null && response.isStatus()) {

            incidents=JsonParsing.parseIncidentList(postResult);
            addIncidentMarkers();

        } else {


            String error = getString(R.string.net_fail_message);
            // The server's message is shown only when it is non-empty; otherwise the generic
            // network message is used.
            if (response != null && !response.isStatus() && response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                error = response.getMessage();
            }
            failuerDialog(error);


        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Draws incidents that arrived before the map was ready; if they have not arrived, onDone
        // draws them later.
        addIncidentMarkers();
        mayRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            Map<String, Integer> perms = new HashMap<String, Integer>();

            // Both permissions start as granted, and then the actual results overwrite them. If
            // the results arrays are empty, coarse stays granted and startLocationUpdates runs;
            // its per-provider SecurityException catch then applies.
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);


            // Only the coarse result decides; a denied fine permission alone still starts updates.
            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                Utile.failureDialog(getString(R.string.permission_denied_message), this);
            }
        }
    }

    @Override
    public void onStarted() {

    }

    void updateCurrentLocationMarker(){
        if(latitude!=0.0 && longitude!=0.0){

           LatLng currentLocation=new LatLng(latitude,longitude);
            if(locationMarker==null)
                locationMarker= mMap.addMarker(new MarkerOptions().position(currentLocation).title("Your Location"));
            else
                locationMarker.setPosition(currentLocation);
        }
    }
}
