/*
 * Shows a Google map with one route line and its stop markers. onCreate asks for the map
 * asynchronously, and onMapReady stores it in mMap, centres the camera on a fixed point at zoom
 * 13, draws route 1 and adds markers for the stops from LatLngUtile.setRailwayToBhatti. drawRoute
 * and addStopMarkers both draw on mMap, so they can only run after onMapReady has set it.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.model.StopInfo;
import com.valletia.rasta.utils.LatLngUtile;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

public class SpeedoStationMapsActivity extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener {

    Button backButton,helpButton;
    private GoogleMap mMap;
    /**
     * Points come from LatLngUtile as text and are parsed with Double.parseDouble, which throws on
     * a non-numeric value; they are joined in list order into one 10-pixel line coloured by the
     * route id.
     */
    void drawRoute(int id){
         ArrayList<StopInfo> routeList= LatLngUtile.getRouteList(id);
        PolylineOptions options = new PolylineOptions().width(10).color(LatLngUtile.getRouteColor(id));
        for(int i=0; i<routeList.size() ; i++){
            double latitude =Double.parseDouble(routeList.get(i).getLat());
            double longitude =Double.parseDouble(routeList.get(i).getLon());
            LatLng latLng = new LatLng(latitude, longitude);
            options.add(latLng);
        }
        mMap.addPolyline(options);
    }
    /**
     * Home/up is disabled; the custom bar's back button finishes the screen, and the help button
     * is hidden and ignored by onClick.
     */
    void setupActionBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        //set custom action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText(""+ getString(R.string.speedo_stops));
        backButton=(Button)getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton=(Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Each marker's title is the stop name prefixed with " Name:", and each title is logged before
     * the marker is added.
     */
    void addStopMarkers(ArrayList<StopInfo> listStop){
        for (int i=0;i<listStop.size();i++){
            StopInfo stop=listStop.get(i);
            String stopName=" Name:"+stop.getName();
            Log.e(getClass().getName(),""+stopName);
            mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()))).title(stopName).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_feeder_marker)));
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnBack){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedo_station_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is not ready yet; drawing waits for onMapReady.
        mapFragment.getMapAsync(this);
        setupActionBar();
        Utile.setTheme(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng defaultLocation = new LatLng(31.587144, 74.324310);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(defaultLocation));
        // This call sets the same centre with zoom 13, replacing the camera set by the previous
        // line.
        mMap.moveCamera( CameraUpdateFactory.newLatLngZoom(defaultLocation , 13.0f) );
       drawRoute(1);
        ArrayList<StopInfo> stopList= LatLngUtile.setRailwayToBhatti();
        addStopMarkers(stopList);
    }
}
