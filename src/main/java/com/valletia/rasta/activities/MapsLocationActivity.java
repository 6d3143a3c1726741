/*
 * Shows one named place on a map, with the heading, marker title and coordinates all taken from
 * intent extras. onCreate reads the extras, sets up the action bar and asks the map fragment for
 * its map. onMapReady runs later, parses the stored latitude and longitude strings, places a
 * titled marker and centres the camera on it.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

public class MapsLocationActivity extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback {

    private GoogleMap mMap;
    Button backButton;
    /**
     * These fields are filled from the "title", "name", "lat" and "log" extras. The longitude
     * arrives under "log", so callers must use that key.
     */
    String title,name,lat,lon;

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView tvHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The heading text comes from the title extra, so setupActionBar must run after the extras
        // have been read.
        tvHeading.setText(title);

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_location);
        // Callers must supply lat and log as decimal strings. onMapReady parses them with
        // Double.parseDouble, which throws on null or non-numeric text.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            title=  extras.getString("title");
            name=  extras.getString("name");
            lat=  extras.getString("lat");
            lon=  extras.getString("log");
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync returns at once. onMapReady is called later, by which time the extras and
        // the action bar are already set up.
        mapFragment.getMapAsync(this);
        setupActionBar();
        Utile.setTheme(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the given location and move the camera
        double latitude=Double.parseDouble(lat);
        double longitude=Double.parseDouble(lon);
        LatLng location = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(location).title(name));
        // The camera jumps to the marker at zoom level 15 in one step, with no animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
    }
}
