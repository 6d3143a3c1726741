/*
 * Displays a map centred on a stadium, with hand-placed markers around it and a collapsible list
 * under a tappable header. onCreate inflates the layout and wires the header's click listener. It
 * then asks the map fragment for the map asynchronously and builds a custom action bar whose back
 * button reports to the same onClick handler. When the map arrives, onMapReady adds every marker
 * with its own drawable icon, centres the camera, and installs an info window adapter that stacks
 * the marker title over its snippet. toggleAgentsList keeps the list's visibility and the two
 * arrow images in step, so one arrow is always showing.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

import static com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource;

/**
 * The activity is both the click listener and the map callback, so a single onClick serves both
 * the action bar back button and the list header, and it dispatches by view id.
 */
public class GaddafiStadiumMapsActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback {

    /**
     * Assigned in setupActionBar from the custom action bar view, not from the content layout, so
     * it stays null until that method runs.
     */
    Button backButton;
    /**
     * Its visibility is the only state toggleAgentsList reads, so the layout must start it as GONE
     * or VISIBLE; if it is INVISIBLE, neither branch matches and a tap changes nothing.
     */
    LinearLayout agentsLayout;
    RelativeLayout showHideLayout;

    /**
     * Null until onMapReady runs; nothing else in the class reads it.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this layout and would return
        // null without it.
        setContentView(R.layout.activity_gaddafi_stadium_maps);
        agentsLayout = findViewById(R.id.ll_lagents);
        showHideLayout = findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);

        // The cast assumes the layout's map container is a SupportMapFragment; getMapAsync returns
        // at once and delivers the map later to onMapReady, so no markers exist when onCreate
        // finishes.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Runs after setContentView because it fills in the action bar of the window that call set
        // up.
        setupActionBar();
        Utile.setTheme(GaddafiStadiumMapsActivity.this);
    }

    /**
     * Setup action bar
     */
    void setupActionBar() {
        // The action bar shows only the custom view, and the built-in home/up button is turned
        // off, so the back button inside the custom layout is the only way back from the bar.
        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        // The heading and back button are looked up inside the custom view, so these lookups only
        // work after setCustomView has inflated it.
        TextView txtActionHeading = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txtActionHeading.setText(getString(R.string.gaddafi_stadium_map));
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    /**
     * Flips agentsLayout between GONE and VISIBLE and swaps the arrows: the up arrow shows while
     * the list is expanded and the down arrow while it is collapsed. The hidden arrow is set
     * INVISIBLE rather than GONE, so it keeps its space in the header.
     */
    void toggleAgentsList() {
        /**
         * Show/Hide Block Agents List
         */
        if (agentsLayout.getVisibility() == View.GONE) {
            agentsLayout.setVisibility(View.VISIBLE);
            // The arrow views are looked up again on every toggle rather than cached in fields.
            ImageView imageViewUpArrow = findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow = findViewById(R.id.imageViewDownArrow);
            imageViewUpArrow.setVisibility(View.VISIBLE);
            imageViewDownArrow.setVisibility(View.INVISIBLE);
        } else if (agentsLayout.getVisibility() == View.VISIBLE) {
            agentsLayout.setVisibility(View.GONE);
            ImageView imageViewUpArrow = findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow = findViewById(R.id.imageViewDownArrow);
            imageViewUpArrow.setVisibility(View.INVISIBLE);
            imageViewDownArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed for every click before the id is checked, including clicks that
        // match neither id.
        Utile.closeKeyboard(v, GaddafiStadiumMapsActivity.this);
        // Two separate ifs rather than else-if; a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.btnBack) {
            finish();
        }

        if (v.getId() == R.id.ll_show_hide) {
            toggleAgentsList();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker, camera and adapter calls below all run on this map instance inside this one
        // callback.
        mMap = googleMap;
        // Add a marker at the stadium and move the camera
        LatLng stadium = new LatLng(31.513520,74.333451);
        mMap.addMarker(new MarkerOptions().position(stadium).title("Gaddafi Stadium\nHafeez Kardar Road\u060c Lahore, Pakistan").icon(fromResource(R.drawable.green_marker)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stadium, 14.0f));

        // The four points from here through point4 use the orange icon, which sets them apart from
        // the block icons used further down.
        LatLng point1 = new LatLng(31.511315,74.343365);
        // The "\n" in a title splits a place name from its locality; the custom adapter below
        // shows the whole title in one TextView, so the break appears as a second line.
        mMap.addMarker(new MarkerOptions().position(point1).title("LDA Parking Plaza\n" +
                "71-d-1 Sir Syed Rd, Lahore, Pakistan").icon(fromResource(R.drawable.orange_marker)));

        LatLng point2 = new LatLng(31.508892,74.343838);
        mMap.addMarker(new MarkerOptions().position(point2).title("Jam-e-Shirin Park, Parking Gulberg III\nLahore, Pakistan").icon(fromResource(R.drawable.orange_marker)));

        LatLng point3 = new LatLng(31.510491,74.344168);
        mMap.addMarker(new MarkerOptions().position(point3).title("Liberty Market Car Parking\n" +
                "Liberty Market Rd, Lahore, Pakistan").icon(fromResource(R.drawable.orange_marker)));

        LatLng point4= new LatLng(31.522170,74.330502);
        mMap.addMarker(new MarkerOptions().position(point4).title("FCC Main Parking\n" +
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.orange_marker)));

        // From here on, each point takes one of the block_bg drawables, chosen point by point in
        // the code rather than from any data field. Adding a point means adding another LatLng and
        // addMarker pair.
        LatLng point5= new LatLng(31.521479,74.324805);
        mMap.addMarker(new MarkerOptions().position(point5).title("Ferozpur Rd, Muslim Town Mor, Muslim Town, Lahore 54600, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point6= new LatLng(31.521140,74.325036);
        mMap.addMarker(new MarkerOptions().position(point6).title("Muslim Town Mor Flyover\n" +
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point7= new LatLng(31.506507,74.330445);
        mMap.addMarker(new MarkerOptions().position(point7).title("Ferozepur Rd\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point8= new LatLng(31.506605,74.330947);
        mMap.addMarker(new MarkerOptions().position(point8).title("Ferozepur Rd\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point9= new LatLng(31.506331,74.330856);
        mMap.addMarker(new MarkerOptions().position(point9).title("Kalma Chowk Flyover\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point10= new LatLng(31.502475,74.332240);
        mMap.addMarker(new MarkerOptions().position(point10).title("Kalma Chowk Flyover\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point11= new LatLng(31.507519,74.337206);
        mMap.addMarker(new MarkerOptions().position(point11).title("Gulberg III\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg2)));

        // The numbering skips point12; these names are local variables only and carry no meaning
        // to the map.
        LatLng point13= new LatLng(31.501537,74.322038);
        mMap.addMarker(new MarkerOptions().position(point13).title("Garden Town\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point14= new LatLng(31.501411,74.322188);
        mMap.addMarker(new MarkerOptions().position(point14).title("Captain Salman Sarwar Shaheed Chowk\n" +
                "Capt. Salman Sarwar Shaheed Rd, Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point15= new LatLng(31.506036,74.314074);
        mMap.addMarker(new MarkerOptions().position(point15).title("Captain Salman Sarwar Shaheed Chowk " +
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point16= new LatLng(31.506502, 74.313796);
        mMap.addMarker(new MarkerOptions().position(point16).title("Canal Bank Rd\nLahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point17= new LatLng(31.516939, 74.315662);
        mMap.addMarker(new MarkerOptions().position(point17).title("Wahdat Rd, Nasha Stop Towards Muslim Town Mor\n"+
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg1)));

        LatLng point18= new LatLng(31.516857, 74.315780);
        mMap.addMarker(new MarkerOptions().position(point18).title("Wahdat Rd, from Muslim Town Mor towards Scheme Mor\n"+
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point19= new LatLng(31.526048, 74.333107);
        mMap.addMarker(new MarkerOptions().position(point19).title("Canal Bank Rd Towards Ferozpur Rd\n"+
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point20= new LatLng(31.526258, 74.332356);
        mMap.addMarker(new MarkerOptions().position(point20).title("Canal Bank Rd from Ferozpur Rd towards FC Jail Rd\n"+
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point21= new LatLng(31.529048, 74.335113);
        mMap.addMarker(new MarkerOptions().position(point21).title("Canal Bank Rd towards Jail Road\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point22= new LatLng(31.528846, 74.335467);
        mMap.addMarker(new MarkerOptions().position(point22).title("Canal Bank Rd towards Ferozpur Road\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg1)));

        LatLng point23= new LatLng(31.534068, 74.339909);
        mMap.addMarker(new MarkerOptions().position(point23).title("Canal Bank Rd, Near Jail Road turning towards Jail Road from Ferozpur Rd\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point24= new LatLng(31.533885, 74.340188);
        mMap.addMarker(new MarkerOptions().position(point24).title("Canal Bank Rd Near Jail Rd Underpass towards ferozpur rd\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point25= new LatLng(31.531636, 74.351915);
        mMap.addMarker(new MarkerOptions().position(point25).title("Main Boulevard Gulberg from Main Market towards Jail Road\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point26= new LatLng(31.531572, 74.352290);
        mMap.addMarker(new MarkerOptions().position(point26).title("Main Blvd Gulberg from Siddique Trade Center towards main market\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point27= new LatLng(31.529084, 74.360058);
        mMap.addMarker(new MarkerOptions().position(point27).title("Jail Rd, Sherpao Bridge, Gulberg, Lahore, Punjab, Lahore, Pakistan"
                ).icon(fromResource(R.drawable.block_bg)));

        LatLng point28= new LatLng(31.518685, 74.351901);
        mMap.addMarker(new MarkerOptions().position(point28).title("Road Connecting Main Buvd  to MM Alam Rd opp Spice Bazar Lahore\n"+
                "Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point29= new LatLng(31.503276, 74.348492);
        mMap.addMarker(new MarkerOptions().position(point29).title(" Ali Zaib Rd towards Firdous Market\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point30= new LatLng(31.503162, 74.348433);
        mMap.addMarker(new MarkerOptions().position(point30).title(" Ali Zeb Rd towards Center Point\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point31= new LatLng(31.508158,74.347058);
        mMap.addMarker(new MarkerOptions().position(point31).title("Noor Jahan Rd towards Hussian Chowk Gulberg III\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point32= new LatLng(31.508030,74.346961);
        mMap.addMarker(new MarkerOptions().position(point32).title("Noor Jahan Rd Towards Liberty Round about \n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point33= new LatLng(31.510311,74.341882);
        mMap.addMarker(new MarkerOptions().position(point33).title("Noor Jehan Rd, Liberty Round About towards hussian chowk\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point34= new LatLng(31.510155,74.341786);
        mMap.addMarker(new MarkerOptions().position(point34).title("Noor Jehan Rd Liberty round about coming from Hussain chowk\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg)));

        LatLng point35= new LatLng(31.512005,74.341335);
        mMap.addMarker(new MarkerOptions().position(point35).title("Main Boulevard Gulberg from Liberty Roundabout towards Hafeez Center\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg1)));

        LatLng point36= new LatLng(31.511897,74.341625);
        mMap.addMarker(new MarkerOptions().position(point36).title("Main Boulevard Gulberg from Hafeez Center to Liberty Roundabout\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg1)));

        LatLng point37= new LatLng(31.515090,74.343431);
        mMap.addMarker(new MarkerOptions().position(point37).title("Main Blvd Gulberg, Lahore, Pakistan, Opp Pace towards liberty roundabout").icon(fromResource(R.drawable.block_bg1)));

        LatLng point38= new LatLng(31.515224,74.343167);
        mMap.addMarker(new MarkerOptions().position(point38).title("Main Blvd Gulberg, Lahore, Pakistan, Near Pace towards Jail Rd").icon(fromResource(R.drawable.block_bg1)));

        LatLng point39= new LatLng(31.516069,74.341695);
        mMap.addMarker(new MarkerOptions().position(point39).title("Ghalib Rd, Near Chen One towards Hafeez Center\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point40= new LatLng(31.515980,74.341648);
        mMap.addMarker(new MarkerOptions().position(point40).title("Ghalib Rd, from Pace Opp to ChenOne\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point41= new LatLng(31.519281, 74.327467);
        mMap.addMarker(new MarkerOptions().position(point41).title("Ferozpur Rd near Rescue 1122 Lahore\n"+
                "54000, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point42= new LatLng(31.518881 , 74.327169);
        mMap.addMarker(new MarkerOptions().position(point42).title("Ferozpur Rd. Opp to Rescue 1122\n"+
                "Lahore, Pakistan").icon(fromResource(R.drawable.block_bg3)));

        LatLng point43= new LatLng(31.517658, 74.324264 );
        mMap.addMarker(new MarkerOptions().position(point43).title("Canal Bank Rd, from Campus towards Muslim Town Chowk\n"+
                "Lahore 54000, Pakistan").icon(fromResource(R.drawable.block_bg1)));


        // The application context is captured by the anonymous adapter and used to build its views
        // each time an info window opens.
        Context mContext = getApplication();
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                LinearLayout info = new LinearLayout(mContext);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(mContext);
                title.setTextColor(Color.BLACK);
                // The title is centred, bold and black; the snippet below uses plain grey text.
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(mContext);
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        });

    }
}
