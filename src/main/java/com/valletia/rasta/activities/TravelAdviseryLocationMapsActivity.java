/*
 * Shows one place, passed in the intent as a serialized PlaceInfo, on a map with a marker and a
 * two-line info window. onCreate reads the place before requesting the map, so it is set when
 * onMapReady parses its coordinates, adds the marker and centers the camera. The action bar back
 * button closes the screen.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.utils.Utile;

public class TravelAdviseryLocationMapsActivity extends AppCompatActivity  implements OnMapReadyCallback,View.OnClickListener {

    /**
     * Read from the "placeInfo" intent extra; onMapReady needs it non-null with numeric latitude
     * and longitude strings.
     */
    PlaceInfo placeInfo;
    Button backButton;

    private GoogleMap mMap;

    /**
     * set up
     */

    void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
    void loadPlaceInfo() {
        placeInfo = (PlaceInfo) getIntent().getSerializableExtra("placeInfo");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_advisery_location_maps);
        // Loaded before setupMap so placeInfo is set by the time onMapReady runs.
        loadPlaceInfo();


        setupActionBar();
        Utile.setTheme(this);
        setupMap();
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtActionBarHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txtActionBarHeading.setText(getString(R.string.location_map));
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
    public void onMapReady(GoogleMap gMap) {
        mMap = gMap;
        // The coordinates arrive as strings; text that is not a number makes parseDouble throw
        // NumberFormatException.
        double latitude = Double.parseDouble(placeInfo.getLatitude());
        double longitude = Double.parseDouble(placeInfo.getLongitude());
        LatLng latLng = new LatLng(latitude, longitude);
        // Without a name no marker is added, but the camera still centers on the place at zoom 15.
        if (placeInfo.getName() != null) {
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("" + placeInfo.getName()));
        }

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // The application context is used to build the info window views.
        final Context context = getApplication();


        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default window frame, so only the contents below are
                // custom.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker arg0) {

                // Builds a bold, centered black title above a gray snippet line. The marker added
                // here sets no snippet, so its second line has no text.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(arg0.getTitle());
                TextView info = new TextView(context);
                info.setTextColor(Color.GRAY);
                info.setText(arg0.getSnippet());
                linearLayout.addView(title);
                linearLayout.addView(info);


                // Returning the view containing InfoWindow contents
                return linearLayout;

            }
        });
    }
}
