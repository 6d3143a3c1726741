/*
 * Draws a metro line and its stops on a map. onCreate sets up the action bar and requests the map
 * asynchronously. onMapReady picks a centre point by district, then drawRoute traces route 15's
 * points from LatLngUtile as one polyline and addStopMarkers places one marker per stop. Both
 * drawing methods use mMap, so they only work after onMapReady has assigned it.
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

public class MetroStationMapsActivity extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener {

    Button backButton;
    Button helpButton;
    private GoogleMap mMap;

    /**
     * Each point's latitude and longitude strings are parsed and added in list order, so the line
     * joins the stops in exactly the order LatLngUtile returns them. The line is 10 pixels wide,
     * and its colour comes from LatLngUtile for the same route id.
     */
    void drawRoute(int routeID){

        ArrayList<StopInfo> routeList = LatLngUtile.getRouteList(routeID);
        PolylineOptions routePoly = new PolylineOptions()
                .width(10)
                .color(LatLngUtile.getRouteColor(routeID));

        for (int i = 0; i < routeList.size(); i++)
        {
            double lat = Double.parseDouble(routeList.get(i).getLat());
            double lng = Double.parseDouble(routeList.get(i).getLon());
            LatLng brtPoint = new LatLng(lat,lng);
            routePoly.add(brtPoint);
        }
        mMap.addPolyline(routePoly);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView tvHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        tvHeading.setText(getString(R.string.metro_stops));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        // The help button is hidden on this screen, and onClick reacts only to the back button.
        helpButton.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Each stop gets a marker with the custom metro icon. Its title is the stop name prefixed with
     * " Name:", and each title is also logged.
     */
    void addStopMarkers(ArrayList<StopInfo> stopList){
        for (int i = 0; i < stopList.size(); i++)
        {
            StopInfo stop = stopList.get(i);
            String stopName = "";
            stopName = " Name:" + stop.getName();
            Log.e(getClass().getName(), "" +stopName);
            LatLng stopPoint = new LatLng(Double.parseDouble(stop.getLat()),Double.parseDouble(stop.getLon()));
            mMap.addMarker(new MarkerOptions().position(stopPoint).title(stopName).icon(BitmapDescriptorFactory.fromResource(R.drawable.metro_map_marker_)));
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_station_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        setupActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng center;
        // When Utile.districtId is "2", the centre comes from the coordinates in Utile. Any other
        // value uses the fixed point below.
        if(Utile.districtId.equals("2")){
            center = new LatLng(Utile.multabLat,Utile.multanLong);
        }else{
            center = new LatLng(31.4680973788, 74.3494675131);
        }
        // The second call sets both the centre and zoom 12, so the camera ends up at that zoom
        // over the same point.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(center));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));
        // Route id 15 selects both the point list and the line colour in LatLngUtile. The stop
        // markers are added afterwards from a separate list.
        drawRoute(15);
        addStopMarkers(LatLngUtile.setMetroMarkers());
    }
}
