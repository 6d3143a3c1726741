/*
 * Shows a live traffic map in a WebView centred on the device's position. onCreate registers a
 * location listener for each enabled provider, takes the newest last-known fix and builds the map
 * URL from latitude and longitude at that moment. It then shows a progress dialog that a
 * background thread dismisses after three seconds, and a notice dialog unless its "don't show
 * again" flag is set. The listeners keep updating the coordinate fields until onDestroy removes
 * them, but the page is loaded only once.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.List;

public class TrafficUpdatesActivity extends AppCompatActivity implements View.OnClickListener {


    RelativeLayout agentsLayout,showHideLayout;
    ProgressDialog progressDialog;
    /**
     * Both stay 0.0 when no provider supplies a fix, and that position is then put into the map
     * URL.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    LocationManager locationManager;
    Button helpButton;
    /**
     * Kept so stopLocationUpdates can remove each listener that getCurrentLocation registered.
     */
    ArrayList<LocationListener> locationListeners;

    /**
     * Any error while unregistering is caught and logged, so teardown continues.
     */
    private void stopLocationUpdates(){
        try {
            if (locationListeners != null && locationListeners.size() > 0) {
                for (LocationListener listener : locationListeners) {
                    locationManager.removeUpdates(listener);
                }
            }
        }catch (Exception e){
            Log.e(getClass().getName(),"stopLocationUpdates = error ");
        }

    }
    /**
     * Once this sets the flag, showTrafficDialog shows nothing on later calls.
     */
    void setDontShowAgain(){
        AppSession.put(getApplicationContext(), "" + getString(R.string.dont_show_again_traffic_map_id), true);
    }
    /**
     * OK only closes the dialog; the negative button also sets the flag.
     */
    void showTrafficDialog(){
        boolean dontShowAgain= AppSession.getBoolean(getApplicationContext(), "" + getString(R.string.dont_show_again_traffic_map_id));
        if(dontShowAgain==false){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name)).setMessage(getString(R.string.dont_show_again_traffic_map_msg)).
            setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id){
                }
            }).setNegativeButton(getString(R.string.dont_show_again), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id){
                             setDontShowAgain();
                        }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    void getCurrentLocation() {
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Only enabled providers are returned, so a disabled GPS adds no listener.
        List<String> providerList = locationManager.getProviders( true);
        locationListeners= new ArrayList<LocationListener>();
        Location location = null;
        // Updates are requested at most every 1000 ms, with a minimum distance of 0.
        int mintime = 1000;

        for (String provr : providerList)
        {
            try {
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if(Utile.isDebuggable())
                            Log.e(getClass().getName(),"onLocationChanged");
                        // Later fixes only change the fields; openMap has already used their
                        // values.
                        if(location!=null) {
		                    latitude = location.getLatitude();
		                    longitude = location.getLongitude();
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
                // If this throws a SecurityException, the catch skips the provider and its
                // listener is never added to the list.
                locationManager.requestLocationUpdates(provr, mintime, 0.0f, locationListener);
                // A later provider's last known location replaces an earlier one; a null does not.
                Location lastKnown = locationManager.getLastKnownLocation(provr);
                if (lastKnown != null)
                    location = lastKnown;
                locationListeners.add(locationListener);
            }catch (SecurityException e){

            }
        }
        // With no last-known fix from any provider, the coordinates keep their current values.
        if ( location!= null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
        }

        openMap();
        Log.e(getClass().getName(), "end getCurrentLocation");
    }

    /**
     * The background thread sleeps 3000 ms and then dismisses the dialog that showProgress
     * created.
     */
    void dismissProgressLater() {

        try {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    }catch (Exception e){
                    }

                    progressDialog.dismiss();
                }
            });

            thread.start();
        } catch (Exception e) {

        }
    }
    void openMap() {
        Log.e(getClass().getName(), "start openMap");
        WebView myWebView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps links opening inside this view instead of another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to https origins, and the final false means the
                // choice is not remembered.
                boolean allow = origin != null && origin.startsWith("https://");
                callback.invoke(origin, allow, false);
            }
        });
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl("https://maps.google.com/maps/@" + latitude + "," + longitude + ",17z/data=!5m1!1e1");
    }

    /**
     * Flips the agents panel between GONE and VISIBLE and swaps the arrows to match; an INVISIBLE
     * panel matches neither branch and is left alone.
     */
    void toggleLayout(){
        if(agentsLayout.getVisibility()==View.GONE){
            //toggle arrow
            agentsLayout.setVisibility(View.VISIBLE);
            ImageView imageViewUpArrow=(ImageView)findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow=(ImageView)findViewById(R.id.imageViewDownArrow);
            imageViewUpArrow.setVisibility(View.VISIBLE);
            imageViewDownArrow.setVisibility(View.INVISIBLE);
        }else if(agentsLayout.getVisibility()==View.VISIBLE){
            //toggle arrow
            agentsLayout.setVisibility(View.GONE);
            ImageView imageViewUpArrow=(ImageView)findViewById(R.id.imageViewUpArrow);
            ImageView imageViewDownArrow=(ImageView)findViewById(R.id.imageViewDownArrow);
            imageViewUpArrow.setVisibility(View.INVISIBLE);
            imageViewDownArrow.setVisibility(View.VISIBLE);
        }
    }

    void showProgress(){
        try {
            progressDialog=new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(""+ getString(R.string.loading));
            // Not cancelable, so the user cannot dismiss it; only the delayed thread or onDestroy
            // does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch(Exception e){}
    }
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v,this);
        if (v.getId() == R.id.ll_show_hide) {
            toggleLayout();
        }
        if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(this,ScreenHelpActivity.class);
            intent.putExtra(""+getString(R.string.help_title),""+getString(R.string.route_planner));
            intent.putExtra(""+getString(R.string.help_text),""+getString(R.string.help_route_planner));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_updates);
        agentsLayout=(RelativeLayout)findViewById(R.id.ll_lagents);
        showHideLayout=(RelativeLayout)findViewById(R.id.ll_show_hide);
        showHideLayout.setOnClickListener(this);
        helpButton=(Button)findViewById(R.id.btnHelp);
        helpButton.setOnClickListener(this);
        // The map load begins before the progress dialog appears; the dialog then stays up for the
        // fixed three seconds whatever the load time.
        getCurrentLocation();
        showProgress();
        dismissProgressLater();
        showTrafficDialog();
        Utile.setStatusBarBg(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            Log.e(getClass().getName(), "onDestroy()");
            // Listeners are removed first so no further fixes arrive after the screen closes.
            stopLocationUpdates();
            locationManager = null;
            // Closed with the screen, so the delayed dismiss finds nothing left to close.
            progressDialog.dismiss();
        }catch (Exception e){
            Log.e(getClass().getName(), "onDestroy() error");
        }
    }
}
