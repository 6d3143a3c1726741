/*
 * Shows traffic advisories fetched from a server as a list, filtered by a today/upcoming checkbox
 * and by distance from the device. onCreate binds the views, posts the request through
 * ServerPostAsyncTask, styles the action bar for English or Urdu, reads and clears the unread
 * traffic count, and starts location updates. onDone parses the reply into listInfo, then installs
 * the spinner listener and the adapter, so filtering by spinner only becomes active once data
 * exists. The location listener keeps currentLatitude and currentLongitude current for
 * getNotificationsWithinKm, and every filter path ends in setAdapter; onDestroy calls endGPS to
 * remove the listener.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.NotificationAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.NotificationInfo;
import com.valletia.rasta.model.NotificationListInfo;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.NotificationCount;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, server-reply and popup-menu listener, so each callback below reads and
 * writes the shared fields directly.
 */
public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener,PopupMenu.OnMenuItemClickListener{

    /**
     * English and Urdu spinners share the layout; setupActionBar shows exactly one, and the
     * filters read whichever one the saved language selects.
     */
    Spinner eventsSpinner;
    Spinner eventsSpinnerUrdu;
    Button backButton;
    Button settingsButton;
    /**
     * When checked, getBaseNotifications takes the upcoming list instead of today's; its state is
     * also passed to each new adapter.
     */
    CheckBox upcomingsCheckBox;
    TextView spinnerLabel;
    TextView spinnerLabelUrdu;
    TextView noAdvisoryText;
    private ListView listView;
    private NotificationAdapter adapter;
    private Button btnClear;
    /**
     * Parsed server reply, null until onDone succeeds; openMap passes it whole to the map screen.
     */
    NotificationListInfo listInfo;
    /**
     * List currently shown; every filter replaces it and setAdapter reads it.
     */
    ArrayList<NotificationInfo> notifications;
    /**
     * Unread traffic count captured by clearNotification before it clears the count, then handed
     * to each adapter.
     */
    private int unreadMessage = 0;

    /**
     * Radii in kilometres for spinner positions 1, 2 and 3; getNotificationsWithinKm multiplies
     * them by 1000 before comparing.
     */
    private final int twoKm = 2;
    private final int fiveKm = 5;
    private final int tenKm = 10;


    /**
     * Zero until a location fix arrives; getNotificationsWithinKm skips distance filtering while
     * either value is not positive.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;

    private void clear() {


        setAdapter();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        eventsSpinner = (Spinner) findViewById(R.id.spinnerEventsTime);
        eventsSpinnerUrdu = (Spinner) findViewById(R.id.spinnerEventsTimeUrdu);
        upcomingsCheckBox = (CheckBox) this.findViewById(R.id.checkbox_upcomings);
        noAdvisoryText = (TextView) this.findViewById(R.id.textViewNoTrafficAdvisory);
        spinnerLabel = (TextView) this.findViewById(R.id.textViewSpinnerLable);
        spinnerLabelUrdu = (TextView) this.findViewById(R.id.textViewSpinnerLableUrdu);
        listView = (ListView) this.findViewById(R.id.listView);
        loadData();
        // Needs the spinners, checkbox and labels found above, since it sets their visibility and
        // text by language.
        setupActionBar();
        Utile.setTheme(this);
        clearNotification();
        startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(getClass().getName(), "onDestroy");
        endGPS();
    }

    /**
     * Reads the traffic count first so the value from before the clear survives in unreadMessage.
     * A failure in the read is logged and leaves unreadMessage at its previous value (0 at start);
     * a failure in the clear is ignored.
     */
    public void clearNotification(){
        try {
            unreadMessage = NotificationCount.getTraficCount(getApplicationContext());
        } catch (Exception e) {
            Log.e("NotificationActivity", "e.getMessage() = " + e.getMessage());
        }
        try {
            NotificationCount.clearNotification(getApplicationContext(), NotificationCount.TRAFIC);
        } catch (Exception e) {
        }

    }


    /**
     * Removes the listener only while fine or coarse permission is held; nulling locationManager
     * makes a repeated call do nothing. Any exception is logged and ignored.
     */
    public void endGPS() {
        if (locationManager != null) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                    Log.e(getClass().getName(), "locationManager = " + locationManager);
                }
            } catch (Exception ex) {
                Log.e(getClass().getName(), "fail to remove location listener, ignore", ex);
            }
        }
    }

    /**
     * Without a connection it shows the network-failure dialog, which finishes the activity when
     * OK is tapped. With one, it posts the API key, the location from Utile.getLocation (index 0
     * latitude, index 1 longitude), the district id, and the stored contact number and user id;
     * request code 0 comes back with the reply in onDone.
     */
    private void loadData() {
        if (Utile.isNetConnected(this)) {

            double [] loc = Utile.getLocation(this);
            double latitude = loc[0];
            double longitude = loc[1];
            String districtId = Utile.districtId;
            String url = KeysHidden.readUrl() + "Api/notification_list_detail/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "loadForms url =" + url);

            Map<String, String> params = new HashMap<String, String>();
            params.put("apiKey", KeysHidden.readApiKey()+"");
            params.put("latitude", ""+latitude);
            params.put("longitude", ""+longitude);
            params.put("districtID", ""+districtId);
            String contactNumber = AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "";
            params.put("mobileNumber", contactNumber+"");
            String userId = AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "";
            params.put(getString(R.string.user_id_key), userId+"");

            ServerPostAsyncTask spa = new ServerPostAsyncTask(this, this,
                    0, getString(R.string.loading_data), params);
            spa.execute(url);
        } else
            failuerDialog(getString(R.string.net_fail_message),true);

    }



    /**
     * Builds a fresh adapter on every call from notifications, unreadMessage and the checkbox
     * state. A null or empty list shows the no-advisory text; otherwise the text is hidden but
     * keeps its space, since it is INVISIBLE rather than GONE.
     */
    private void setAdapter() {
        adapter = new NotificationAdapter(NotificationsActivity.this, notifications, this,unreadMessage, upcomingsCheckBox.isChecked());
        listView.setAdapter(adapter);

        if (notifications == null || notifications.size() == 0){
            noAdvisoryText.setVisibility(View.VISIBLE);
        }
        else {
            noAdvisoryText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Informational dialog whose OK button only dismisses it.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(NotificationsActivity.this);
        builder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog, but OK finishes the activity when finishActivity is true; loadData and onDone
     * use this form so a failed load leaves the screen.
     */
    public void failuerDialog(String message, final boolean finishActivity) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishActivity) {
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Re-filters after the checkbox changes, using the spinner for the saved language. Position 0
     * keeps the whole today or upcoming list, and positions 1 to 3 keep items within 2, 5 or 10
     * km; any other position leaves notifications unchanged before the adapter is rebuilt.
     */
    void filterNotifications() {
        if (AppSession.get(getApplicationContext(), getString(R.string.language)).equalsIgnoreCase(getString(R.string.english))) {
            String item = eventsSpinner.getSelectedItem().toString();
            Log.e(getClass().getName(), "item = " + item);
            ArrayList<NotificationInfo> noti = null;
            long position = eventsSpinner.getSelectedItemId();
            Log.e(getClass().getName(), "position = " + position);
            if (position == 0) {
                noti = getBaseNotifications();
                notifications = noti;
            } else if (position == 1) {
                noti = getNotificationsWithinKm(twoKm);
                notifications = noti;
            } else if (position == 2) {
                noti = getNotificationsWithinKm(fiveKm);
                notifications = noti;
            } else if (position == 3) {
                noti = getNotificationsWithinKm(tenKm);
                notifications = noti;
            }
        }else {
            String item = eventsSpinnerUrdu.getSelectedItem().toString();
            Log.e(getClass().getName(), "item = " + item);
            ArrayList<NotificationInfo> noti = null;
            long position = eventsSpinnerUrdu.getSelectedItemId();
            Log.e(getClass().getName(), "position = " + position);
            if (position == 0) {
                noti = getBaseNotifications();
                notifications = noti;
            } else if (position == 1) {
                noti = getNotificationsWithinKm(twoKm);
                notifications = noti;
            } else if (position == 2) {
                noti = getNotificationsWithinKm(fiveKm);
                notifications = noti;
            } else if (position == 3) {
                noti = getNotificationsWithinKm(tenKm);
                notifications = noti;
            }
        }
        setAdapter();
    }

    /**
     * Starts from the today or upcoming list. With a positive latitude and longitude it keeps each
     * item whose distance, truncated to an int, is at most km * 1000: for km = 2 the limit is
     * 2000, so 2000.9 truncates to 2000 and is kept, while 2001.2 is dropped. Without such a fix
     * it returns the base list unfiltered. An item whose coordinates fail to parse is logged and
     * skipped, and a null base list gives an empty result.
     */
    ArrayList<NotificationInfo> getNotificationsWithinKm(int km) {
        ArrayList<NotificationInfo> ret = null;
        ArrayList<NotificationInfo> notifications = this.getBaseNotifications();
        ret = new ArrayList<NotificationInfo>();
        if (notifications != null && notifications.size() > 0) {
            for (int i = 0; i < notifications.size(); i++) {
                NotificationInfo notification = null;
                double lat = 0;
                double lon = 0;
                try {
                    if (currentLatitude > 0 && currentLongitude > 0) {
                        notification = notifications.get(i);
                        lat = Double.parseDouble(notification.getPlaceInfo().getLatitude());
                        lon = Double.parseDouble(notification.getPlaceInfo().getLongitude());
                        int distance = (int) Utile.getDistance(currentLatitude, currentLongitude, lat, lon);
                        if (distance <= km * 1000) {
                            ret.add(notification);
                        }
                    } else {
                        // The returned list is the very list held in listInfo, not a filtered
                        // copy.
                        ret = notifications;
                        break;
                    }
                } catch (Exception ex) {
                    Log.e(getClass().getName(), " getNearestNotification = " + ex.getMessage());
                    try {
                        Log.e("Utile", "  updatedLat = " + currentLatitude + "  updatedLng = " + currentLongitude + "  lat = " + lat + "  lon = " + lon);
                    }
                    catch (Exception exx){

                    }
                }
            }
        }
        return ret;
    }

    /**
     * Chooses the upcoming or today list by the checkbox. Before onDone has set listInfo the call
     * throws, the exception is caught, and null is returned, which setAdapter shows as the empty
     * state.
     */
    ArrayList<NotificationInfo> getBaseNotifications() {
        ArrayList<NotificationInfo> ret = null;
        try {
            if (this.upcomingsCheckBox.isChecked()) {
                ret = this.listInfo.getUpcomings();
            } else {
                ret = this.listInfo.getToday();
            }
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * Set by startLocationUpdates and nulled by endGPS.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Registers one listener with every enabled provider, asking for updates at least 1000 ms
     * apart with no minimum distance, then seeds the coordinates from the last known location so
     * distance filters work before the first update. A provider that refuses for lack of
     * permission is skipped.
     */
    void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = locationManager.getProviders(true);
        Location location = null;
        // One listener serves all providers so that endGPS can remove every registration
        locationListener = new LocationListener() {
            // Runs on each update and overwrites both coordinates; a null location leaves the
            // previous values.
            public void onLocationChanged(Location location) {
                if (Utile.isDebuggable()) {
                }
                if (location != null) {
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();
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
        for (String provider : matchingProviders) {
            try {
                this.locationManager.requestLocationUpdates(provider, 1000, 0, this.locationListener);
                // A later provider's last known location replaces an earlier one; a null does not.
                Location lastKnown = this.locationManager.getLastKnownLocation(provider);
                if (lastKnown != null)
                    location = lastKnown;
            } catch (SecurityException ex) {
            }
        }
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }
    }


    /**
     * Opens the help screen with the traffic-advisory title and help text as extras.
     */
    void openHelp() {
        Intent intent = new Intent(this, ScreenHelpActivity.class);
        intent.putExtra(getString(R.string.help_title),""+getString(R.string.traffic_advisory));
        intent.putExtra(getString(R.string.help_text),getString(R.string.help_traffic_Advisory));
        startActivity(intent);
    }

    /**
     * Opens notification settings only when Utile.showLocationEnableDialog returns true.
     */
    void openNotificationSettings() {
        if (Utile.showLocationEnableDialog(this)) {
            Intent intent = new Intent(this, NotificationSettingsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes listInfo under the key NotificationsMapsActivity reads back; before onDone succeeds
     * this is null and the map gets no markers.
     */
    void openMap(){
        Intent intent = new Intent(this, NotificationsMapsActivity.class);
        intent.putExtra("notificationListInfo",this.listInfo);
        startActivity(intent);
    }

    /**
     * Re-filters when the upcoming checkbox toggles; clicks from other ids are ignored.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.checkbox_upcomings:
                this.filterNotifications();
                break;
        }
    }

    /**
     * Back finishes the screen and help opens the help page, but neither returns, so the tag check
     * still runs. A view tagged with a PlaceInfo opens that place on the location map; any other
     * tag fails the cast, which is caught and ignored.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.btnHelp)
            openHelp();

        try {
            PlaceInfo tag = (PlaceInfo) v.getTag();
            if (tag != null) {
                Intent i = new Intent(this,
                        TravelAdviseryLocationMapsActivity.class);
                i.putExtra("placeInfo", tag);
                startActivity(i);
            }

        } catch (Exception ex) {

        }

    }

    @Override
    public void onStarted() {
    }

    /**
     * A null parse result or a false status shows a dialog that closes the screen, using the
     * server's message when it is non-empty and the generic network message otherwise. On success
     * the reply is parsed, the today or upcoming list is chosen, and the spinner listener is
     * installed before the adapter is built.
     */
    @Override
    public void onDone(String response, int requestCode) {
        ServerResponse serverResponse = JsonParsing.getStatus(response);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }

        if (serverResponse == null || !serverResponse.isStatus()) {
            String msg = "";
            if (serverResponse == null) {
                msg = getString(R.string.net_fail_message);
            } else {
                if (serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase(""))
                    msg = serverResponse.getMessage();
                else {
                    msg = getString(R.string.net_fail_message);
                }
            }

            failuerDialog(msg, true);

        } else {
            this.listInfo = JsonParsing.parseNotificationListInfos(response);
            this.notifications = this.getBaseNotifications();
            this.setupSpinnerListener();
            this.setAdapter();
        }

    }

    /**
     * Sets the custom action-bar view and, by the saved language, shows the English or Urdu
     * spinner, label, heading, checkbox text and empty-state text. The later setDisplayOptions
     * call replaces all flags, leaving only the custom view shown. Back is wired to onClick; the
     * settings button is only made visible here.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()
                .setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtHead = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.txtActionBarHeading);
        if (AppSession.get(getApplicationContext(), getString(R.string.language)).equalsIgnoreCase(getString(R.string.english))) {
            eventsSpinner.setVisibility(View.VISIBLE);
            eventsSpinnerUrdu.setVisibility(View.GONE);
            txtHead.setText(""+getString(R.string.traffic_advisory));
            upcomingsCheckBox.setText(R.string.upcomings);
            noAdvisoryText.setText(R.string.no_travel_advisory);
            spinnerLabel.setVisibility(View.VISIBLE);
            spinnerLabelUrdu.setVisibility(View.INVISIBLE);
        }else{
            eventsSpinner.setVisibility(View.GONE);
            eventsSpinnerUrdu.setVisibility(View.VISIBLE);
            txtHead.setText(""+getString(R.string.traffic_advisory_urdu));
            upcomingsCheckBox.setText(R.string.upcomings_urdu);
            noAdvisoryText.setText(R.string.no_travel_advisory_urdu);
            spinnerLabel.setVisibility(View.INVISIBLE);
            spinnerLabelUrdu.setVisibility(View.VISIBLE);
        }
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(
                R.id.btnBack);
        backButton.setOnClickListener(this);
        settingsButton = (Button) getSupportActionBar().getCustomView().findViewById(
                R.id.btnSettings);
        settingsButton.setVisibility(View.VISIBLE);

    }

    /**
     * Attaches a selection listener to the spinner for the saved language. Each listener maps
     * positions 0 to 3 the same way filterNotifications does, but an exception or an unknown
     * position sets the list to null, which setAdapter shows as empty.
     */
    void setupSpinnerListener(){
        Spinner spinner = null;
        AdapterView.OnItemSelectedListener listener = null;
        if (AppSession.get(getApplicationContext(), getString(R.string.language)).equalsIgnoreCase(getString(R.string.english))) {
            spinner  = this.eventsSpinner;
            listener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<NotificationInfo> noti = null;
                    try {
                        if (position == 0) {
                            noti = getBaseNotifications();
                        } else if (position == 1) {
                            noti = getNotificationsWithinKm(twoKm);
                        } else if (position == 2) {
                            noti = getNotificationsWithinKm(fiveKm);
                        } else if (position == 3) {
                            noti = getNotificationsWithinKm(tenKm);
                        }
                    } catch (Exception ex) {

                    }
                    notifications = noti;
                    setAdapter();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }else {
            spinner = this.eventsSpinnerUrdu;
            listener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<NotificationInfo> noti = null;
                    try {
                        if (position == 0) {
                            noti = getBaseNotifications();
                        } else if (position == 1) {
                            noti = getNotificationsWithinKm(twoKm);
                        } else if (position == 2) {
                            noti = getNotificationsWithinKm(fiveKm);
                        } else if (position == 3) {
                            noti = getNotificationsWithinKm(tenKm);
                        }
                    } catch (Exception ex) {

                    }
                    notifications = noti;
                    setAdapter();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Inflates the notification menu into a popup anchored at the given view, with this activity
     * handling its clicks.
     */
    public void showMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.notification_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.help:
                this.openHelp();
                return true;
            case R.id.notificationSettings:
                this.openNotificationSettings();
                return true;
            case R.id.map:
                this.openMap();
                return true;

        }
        return false;
    }


}
