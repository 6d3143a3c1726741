/*
 * Shows a fixed set of stops as markers on a map. onCreate requests the map and sets up an action
 * bar whose only live button is back, which finishes the activity. When the map is ready,
 * onMapReady places the camera and draws each stop from LatLngUtile.setB08() with a custom icon
 * and a title holding the stop's name.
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
import com.valletia.rasta.R;
import com.valletia.rasta.model.StopInfo;
import com.valletia.rasta.utils.LatLngUtile;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

public class LTCStationMapsActivity extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener{

    private GoogleMap mMap;

    //    buttons
    Button helpButton;
    Button backButton;

    void setupActionBar() {

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);


        TextView tx = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        tx.setText(getString(R.string.ltc_stops));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);


        // The help button is wired to onClick but kept invisible; onClick reacts only to back in
        // any case.
        helpButton.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(this);

    }


    /**
     * Parses each stop's lat and lon as doubles; a value that does not parse throws out of the
     * loop, and no later stop gets a marker.
     */
    void addStopMarkers(ArrayList<StopInfo> stops){

        for (int i=0;i<stops.size();i++){

            StopInfo r=stops.get(i);

            // Each stop's name is logged as its marker is added.
            String desc=" Name:"+r.getName();
            Log.e(getClass().getName(),""+desc);
            mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(r.getLat()),Double.parseDouble(r.getLon())))
                    .title(desc).icon(BitmapDescriptorFactory.fromResource(R.drawable.metro_map_marker_)));

        }

    }

    //ovveride methods

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltcstation_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        setupActionBar();

        Utile.setTheme(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Center the camera on Lahore, then add the stop markers
        LatLng lahore = new LatLng(31.552995, 74.359069);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(lahore));

        // This zoom-11 move replaces the plain move above on the same point, so the map opens
        // there at zoom 11.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lahore, 11));
        addStopMarkers(LatLngUtile.setB08());
    }




}
