/*
 * Shows nearby parking spots in a two-tab pager: a map fragment first and a list fragment second.
 * onCreate reads the device location into latLon, then builds the pager, which starts
 * loadHotspots. That call posts the coordinates through ServerPostAsyncTask with this activity as
 * its listener. The reply arrives in onDone, which parses it with org.json and Gson and passes the
 * resulting list to both fragments through HotspotListUpdated. openGoogleMap hands a chosen spot
 * to an external maps app for directions.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.FragmentPagerAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.fragments.HotspotListFragment;
import com.valletia.rasta.fragments.MapFragment;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.listener.HotspotListUpdated;
import com.valletia.rasta.model.HotSpot;
import com.valletia.rasta.model.NearestParkingResponse;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotActivity extends AppCompatActivity implements AsyncListener {

    /**
     * Starts empty and is the list handed to the pager adapter; onDone replaces the reference with
     * the parsed list.
     */
    private List<HotSpot> mHotspotList = new ArrayList<>();
    private HotspotListUpdated mHotspotListUpdated, mHotspotMapListUpdated;
    private FragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragmentArrayList;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index 0 is the latitude and index 1 the longitude; it must be filled before setViewPager,
     * because loadHotspots reads it from there.
     */
    public double[] latLon;
    private HotspotListUpdated hotspotMapListUpdated;

    /***************************************************
     *                    Events
     ***************************************************/

    /**
     * Back button clicked
     *
     * @param view the clicked view
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /****************************************************
     *                   ViewPager
     ****************************************************/

    // initialize views
    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
    }

    /**
     * The fragment order matters, because onDone casts index 0 and index 1 to HotspotListUpdated.
     * Any exception here is only printed, which leaves the pager unset and skips loadHotspots.
     */
    private void setViewPager() {
        try {
            fragmentArrayList = new ArrayList<>();
            fragmentArrayList.add(MapFragment.newInstance());
            fragmentArrayList.add(HotspotListFragment.newInstance());
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), this, mHotspotList, mHotspotListUpdated, fragmentArrayList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            loadHotspots();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***************************************************
     *                 Load Data
     ***************************************************/

    /**
     * Load data
     */
    void loadHotspots() {
        if (Utile.isNetConnected(this)) {
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loaData url =" + "https://parking-api.example/le_park/public/api/get_nearest_parkings");
            }
            Map<String, String> mPairs = new HashMap<>();
            // The coordinates are turned into strings by concatenation, so a latitude of 31.5 is
            // sent as "31.5".
            mPairs.put("latitude", "" + latLon[0]);
            mPairs.put("longitude", "" + latLon[1]);
            mPairs.put("radius", "");


            // Request code 0 is what onDone later receives; the activity serves as both the
            // context and the AsyncListener for the task.
            new ServerPostAsyncTask(this, this, 0, getString(R.string.loading_data), mPairs).execute("https://parking-api.example/le_park/public/api/get_nearest_parkings");
        } else {
            // When there is no connection, no request is made and a failure dialog is shown
            // instead.
            Utile.failuerDialog(this, getString(R.string.net_fail_message), true);
        }
    }

    /***************************************************
     *                Action Bar
     ***************************************************/

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // setDisplayOptions(int) replaces the whole option set, so this call leaves only the
        // custom view enabled and drops the SHOW_HOME flag set above.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView actionBarTitle = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        actionBarTitle.setText(R.string.nearest_parking);

        View btnBack = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener((View view) -> onBackClicked(view));
    }

    @Override
    public void onBackPressed() {
        // finish is called after the superclass handling, and the back button in the action bar
        // also ends up here through onBackClicked.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);
        // The location is read before setViewPager because the network load begins inside that
        // call.
        latLon = Utile.getLocation(this);
        initViews();
        setViewPager();
        setupActionBar();
    }

    @Override
    public void onDone(String res, int requestCode) {
        Log.e("res", res);
        try {
            JSONObject mJSONObject = new JSONObject(res);
            // Only a "status" string equal to "true" updates the fragments; any other value is
            // ignored without a message, and malformed JSON is only printed.
            if (mJSONObject.getString("status").equals("true")) {
                NearestParkingResponse response = new Gson().fromJson(mJSONObject.toString(), NearestParkingResponse.class);
                // Both fragments receive the same list instance. The casts throw
                // ClassCastException if either fragment does not implement HotspotListUpdated, and
                // the catch below handles only JSONException.
                mHotspotList = response.getHotSpotList();
                ((HotspotListUpdated) fragmentArrayList.get(0)).listUpdated(mHotspotList);
                ((HotspotListUpdated) fragmentArrayList.get(1)).listUpdated(mHotspotList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStarted() {

    }

    public void openGoogleMap(String lat, String lon, String title) {
        try {
            // Builds a directions request with the spot as the destination and the title in
            // parentheses as its label; Uri.encode with " " allowed keeps spaces as they are. For
            // example, lat "31.5", lon "74.3" and title "A B" give daddr=31.5,74.3 (A B).
            // setPackage restricts the intent to the maps app; if that app is missing,
            // startActivity throws and the empty catch swallows it.
            Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon + " (" + Uri.encode(title, " ") + ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Stores the listener in hotspotMapListUpdated; onDone reaches the fragments through
     * fragmentArrayList instead.
     */
    public void setHotspotMapListUpdated(HotspotListUpdated hotspotMapListUpdated) {
        this.hotspotMapListUpdated = hotspotMapListUpdated;
    }
}
