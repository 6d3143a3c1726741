/*
 * Shows a map where the user picks a route start and end, draws a driving route with traffic on
 * it, and tracks the device position. onCreate lays out the views and asks for the map. onMapReady
 * then starts location updates, the two place-search fields and, once a fix is known, a background
 * lookup that fills the source field. A pick in either field calls onSelect, which stores that end
 * of the route, and onClicked draws the route once both ends are set. The fields currentLatitude
 * and currentLongitude use 0 to mean no fix, and the marker code and the lookup triggers test for
 * that.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.async.GMapV2DirectionAsyncTask;
import com.valletia.rasta.listener.LatLngListener;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.utils.GMapV2Direction;
import com.valletia.rasta.utils.GMapV2DirectionJson;
import com.valletia.rasta.utils.GoogleApiResponse;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class TrafficUpdatesMapsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, LatLngListener {

    /**
     * Client ids given to each GoogleApiResponse in onMapReady; onSelect compares the id it
     * receives with these to tell a source pick (0) from a destination pick (1).
     */
    private static final int GOOGLE_API_CLIENT_ID_SOURCE = 0;
    private static final int GOOGLE_API_CLIENT_ID_DESTINATION = 1;
    Button backButton;
    AutoCompleteTextView sourceAutoComplete;

    /**
     * Route start, set by a pick in the source field (onSelect) or by the current-address lookup
     * (setAddress), whichever runs last.
     */
    LatLng sourceLatLng;

    /**
     * Route end, set only by a pick in the destination field.
     */
    LatLng destinationLatLng;

    AutoCompleteTextView destinationAutoComplete;

    RelativeLayout showHideLayout;
    LinearLayout agentsLayout;
    /**
     * Latest device fix; 0 in both means none is known yet, and updateUserMarker and both
     * address-lookup triggers depend on that.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;
    LocationManager locationManager;
    /**
     * Every listener registered in onMapReady is kept here so stopLocationUpdates can unregister
     * each one.
     */
    ArrayList<LocationListener> locationListeners;
    Marker userLocationMarker;
    /**
     * Line and markers from the last drawn route, kept so the next route replaces them instead of
     * piling up.
     */
    Polyline routePolyline;
    Marker sourceMarker;
    Marker destinationMarker;
    private GoogleMap mMap;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the lookup thread run
     * where views may be changed.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_updates_maps);
        agentsLayout = (LinearLayout) findViewById(R.id.ll_lagents);
        showHideLayout = (RelativeLayout) findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);
        routeButton = (Button) findViewById(R.id.btnRoute);
        sourceAutoComplete = (AutoCompleteTextView) findViewById(R.id.sourceAutoCompleteTextView);
        destinationAutoComplete = (AutoCompleteTextView) findViewById(R.id.desAutoCompleteTextView);
        handler = new Handler();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady; location tracking and the search fields are started
        // only there.
        mapFragment.getMapAsync(this);
        setupActionBar();
        Utile.setTheme(this);

    }

    /**
     * A visibility other than GONE or VISIBLE leaves the panel unchanged.
     */
    void toggleAgentsPanel() {

        // Expanding shows the fields and route button and shows the up arrow; the else branch
        // hides them with INVISIBLE, so they keep their layout space, and shows the down arrow.
        if (agentsLayout.getVisibility() == View.GONE) {
            agentsLayout.setVisibility(View.VISIBLE);
            routeButton.setVisibility(View.VISIBLE);
            sourceAutoComplete.setVisibility(View.VISIBLE);
            destinationAutoComplete.setVisibility(View.VISIBLE);
            ImageView imageViewUpArrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow = (ImageView) findViewById(R.id.imageViewDownArrow);
            imageViewUpArrow.setVisibility(View.VISIBLE);
            imageViewDownArrow.setVisibility(View.INVISIBLE);

        } else if (agentsLayout.getVisibility() == View.VISIBLE) {
            agentsLayout.setVisibility(View.GONE);
            ImageView imageViewUpArrow = (ImageView) findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow = (ImageView) findViewById(R.id.imageViewDownArrow);
            sourceAutoComplete.setVisibility(View.INVISIBLE);
            destinationAutoComplete.setVisibility(View.INVISIBLE);
            routeButton.setVisibility(View.INVISIBLE);
            imageViewUpArrow.setVisibility(View.INVISIBLE);
            imageViewDownArrow.setVisibility(View.VISIBLE);

        }
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtActionBarHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txtActionBarHeading.setText(getString(R.string.update_traffic));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before the id checks, so this happens for any clicked view.
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.ll_show_hide) {
            toggleAgentsPanel();
        }


    }

    /**
     * The network lookup runs on a separate thread. It reads the current coordinates when it runs,
     * so it is started only once a fix is known. Any failure is swallowed and the source field
     * keeps its text.
     */
    void fetchCurrentAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PlaceInfo info = new PlaceInfo();
                try {
                    // The coordinates are read when the thread runs, not when it is started.
                    LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                    // call the google api and get the json result

                    String strJson = GMapV2DirectionJson.getResponseJson(currentLatLng);

                    // parse the strJson and get place info

                    List<PlaceInfo> places = GMapV2DirectionJson.parseAddressResults(strJson);
                    PlaceInfo placeInfo = places.get(0);
                    // Only the name comes from the lookup result; the double coordinates are the
                    // device's own, so setAddress starts the route at the current fix, not at the
                    // geocoded point.
                    info.setName(placeInfo.getName());
                    info.setLatitudeDouble(currentLatLng.latitude);
                    info.setLongitudeDouble(currentLatLng.longitude);
                    if (Utile.isDebuggable()) {
                        Log.e(getClass().getName(), "currentLatLng.latitude " + currentLatLng.latitude);
                        Log.e(getClass().getName(), "ccurrentLatLng.longitude " + currentLatLng.longitude);
                    }
                    // The string longitude is taken from the lookup result, while the double
                    // fields above hold the device position.
                    info.setLongitude(placeInfo.getLongitude());

                    //updates user interface
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setAddress(info);
                        }
                    });

                } catch (Exception e) {
                }


            }
        }).start();


    }

    void prepareMap() {

    }

    protected void drawRoute(LatLng source, LatLng destination) {

        // A Handler built with no Looper binds to the calling thread, so drawRoute must be called
        // on the main thread; this local shadows the field. Messages sent to it carry the
        // directions Document in obj.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Turns on the traffic layer only once a route result arrives.
                    mMap.setTrafficEnabled(true);
                    Document doc = (Document) msg.obj;

                    GMapV2Direction md = new GMapV2Direction();
                    // create PolylineOptions object to add geo locations for the
                    // routing on the map.
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(8).color(Color.BLUE);

                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }

                    // The old line and markers are removed before the new ones are added, so one
                    // route shows at a time.
                    if (routePolyline != null) {
                        routePolyline.remove();
                    }

                    routePolyline = mMap.addPolyline(rectLine);

                    if (sourceMarker != null) {
                        sourceMarker.remove();
                    }

                    if (destinationMarker != null) {
                        destinationMarker.remove();
                    }

                    sourceMarker = mMap
                            .addMarker(new MarkerOptions().position(source).title(
                                    "Source"));

                    destinationMarker = mMap.addMarker(new MarkerOptions().position(
                            destination).title("Destination"));

                    // Bounds spanning both endpoints, with 200 pixels of padding, frame the whole
                    // route between the two markers.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(sourceMarker.getPosition());
                    builder.include(destinationMarker.getPosition());
                    LatLngBounds bounds = builder.build();
                    int padding = 200;
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                    mMap.moveCamera(cu);

                    // This toggles rather than hides: if the panel is already collapsed, drawing a
                    // route reopens it.
                    toggleAgentsPanel();

                } catch (Exception e) {
                    // A failure part-way through is only printed; by then the old line or markers
                    // may already be gone.
                    e.printStackTrace();

                }
            }
        };
        // Requests a driving route in the background; all map changes happen in the handler above
        // when the result comes back.
        new GMapV2DirectionAsyncTask(handler, source, destination,
                "driving").execute();
    }

    /** Called just before the activity is destroyed. */
    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            Log.e(getClass().getName(), "onDestroy()");
            // Unregisters the listeners so the location service stops calling into this activity;
            // any error is only logged.
            stopLocationUpdates();
            locationManager = null;

        } catch (Exception e) {
            Log.e(getClass().getName(), "onDestroy() error");

        }

    }

    private void stopLocationUpdates() {
        try {
            // The list stays null if onMapReady never ran, and then there is nothing to remove.
            if (locationListeners != null && locationListeners.size() > 0) {
                final int size = locationListeners.size();
                for (int i = 0; i < size; i++) {
                    LocationListener mLocationListener = locationListeners.get(i);
                    locationManager.removeUpdates(mLocationListener);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are used, and each gets its own listener.
        List<String> providers = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        Location location = null;

        for (String provider : providers) {
            try {

                LocationListener mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (Utile.isDebuggable()) {
                            Log.e(getClass().getName(), "onLocationChanged");
                        }

                        if (location != null) {
                            // firstFix is read before the coordinates are overwritten and is true
                            // only while both are still 0. The lookup therefore starts from here
                            // at most once, on whichever provider reports first.
                            boolean firstFix = currentLatitude == 0 && currentLongitude == 0;
                            currentLatitude = location.getLatitude();
                            currentLongitude = location.getLongitude();
                            updateUserMarker();
                            // The address lookup that onMapReady skipped for want of a fix.
                            if (firstFix)
                                fetchCurrentAddress();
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
                // Requests updates at most every 1000 ms with no minimum distance. Without
                // location permission this throws SecurityException; the catch skips that
                // provider, and its listener is never added to the list.
                locationManager.requestLocationUpdates(provider, 1000, 0
                        , mLocationListener);
                // A later provider's last known fix replaces an earlier one; a null does not.
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null)
                    location = lastKnown;
                locationListeners.add(mLocationListener);
            } catch (SecurityException ex) {

            }
        }

        // Starts from the last known fix, if any, so the marker and a zoom-14 camera appear before
        // a live update arrives.
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            prepareMap();
            updateUserMarker();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }

        // Each search field reports its chosen place back through onSelect, this activity being
        // the listener, with the id given here.
        new GoogleApiResponse(this, this,
                sourceAutoComplete, GOOGLE_API_CLIENT_ID_SOURCE);
        new GoogleApiResponse(this, this,
                destinationAutoComplete, GOOGLE_API_CLIENT_ID_DESTINATION);
        // Without a fix yet, the first fix from a listener starts the lookup.
        if (currentLatitude != 0 && currentLongitude != 0)
            fetchCurrentAddress();


    }

    void updateUserMarker() {
        // Both coordinates must be non-zero. The marker is added once and then only moved; mMap is
        // already set because every caller runs after onMapReady assigns it.
        if (currentLatitude != 0 && currentLongitude != 0) {
            final LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            if (userLocationMarker == null) {
                userLocationMarker = mMap.addMarker(new MarkerOptions().position(latLng).title("Your Location"));
            } else {
                userLocationMarker.setPosition(latLng);
            }
        }
    }


    /**
     * Shown and hidden together with the panel in toggleAgentsPanel.
     */
    Button routeButton;

    public void onClicked(View view) {
        // Nothing is requested until both ends are known; for example, with only a destination
        // picked, the call does nothing.
        if (sourceLatLng != null && destinationLatLng != null) {
            drawRoute(sourceLatLng, destinationLatLng);
        }

    }

    @Override
    public void onSelect(LatLng latLng, int id) {
        if (Utile.isDebuggable()) {

            Log.e(getClass().getName(), "onSelect = latLng.latitude =" + latLng.latitude + "     latLng.longitude" + latLng.longitude + "   ID=" + id);

        }
        // The two ids differ, so at most one branch runs, and any other id is ignored.
        if (id == GOOGLE_API_CLIENT_ID_SOURCE) {
            this.sourceLatLng = latLng;
            Utile.closeKeyboard(findViewById(R.id.sourceAutoCompleteTextView), this);
        }

        if (id == GOOGLE_API_CLIENT_ID_DESTINATION) {
            Utile.closeKeyboard(findViewById(R.id.desAutoCompleteTextView), this);
            this.destinationLatLng = latLng;
        }
    }

    public void setAddress(PlaceInfo address) {
        // Runs on the main thread through handler.post. It replaces both the source field text and
        // sourceLatLng, overriding an earlier pick in the source field.
        sourceAutoComplete.setText(address.getName());
        if (Utile.isDebuggable()) {

            Log.e(getClass().getName(), " lat = " + address.getLatitudeDouble());
            Log.e(getClass().getName(), "lng = " + address.getLongitudeDouble());
        }
        sourceLatLng = new LatLng(address.getLatitudeDouble(), address.getLongitudeDouble());
        if (Utile.isDebuggable()) {

            Log.e(getClass().getName(), " latLngSource.latitude = " + sourceLatLng.latitude);
            Log.e(getClass().getName(), "latLngSource.longitude = " + sourceLatLng.longitude);
            Log.e(getClass().getName(), "setAddress");
        }
    }
}
