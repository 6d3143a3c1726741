/*
 * Runs the home dashboard screen: a navigation drawer plus a grid of tiles that open feature
 * screens, a weather row, a banner badge and notification counters. On create it binds views,
 * applies the stored language and calls loaData, which reverse-geocodes the district's coordinates
 * to pick a district id and then posts the app-info request. Replies come back to onDone through
 * AsyncListener, with request type 0 for app info and WEATHER_REQUEST_CODE for weather. Location
 * listeners registered in onResume and removed in onPause write the shared Constants coordinates
 * and call refreshWeather, which sends at most one weather request per 30 seconds. The district id
 * lives in the static Utile.districtId, which the header, the badge and the weather coordinates
 * all read, so the district buttons follow a change with a reload and a restart of location
 * updates.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.appointments.MyAppointmentsActivity;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.AppInfo;
import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.WeatherInfo;
import com.valletia.rasta.utils.AppPreference;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.BackgroundCalls;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.NotificationCount;
import com.valletia.rasta.utils.Utile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the drawer-item, view-click and async-reply callbacks itself, so every tile, district
 * button, drawer entry and server reply is routed to methods of this one instance.
 */
public class DrawerActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncListener {

    /**
     * Request type passed to ServerPostAsyncTask for weather calls; onDone compares it to tell a
     * weather reply from the app-info reply, which uses type 0, so it must stay distinct from the
     * other request types handled there.
     */
    public static final int WEATHER_REQUEST_CODE = 1001;

    /**
     * Weather row views, bound in initViews; the row is made visible only after a weather reply
     * parses, and applyTheme paints its background.
     */
    RelativeLayout weatherBackground;
    ImageView weatherIcon;
    /**
     * bellCountText shows the total from updateNotificationBadges and takes the theme colour in
     * applyTheme.
     */
    TextView cityText,temperatureText,bellCountText;
    /**
     * District buttons: onClick sets Utile.districtId from whichever was tapped and reloads the
     * dashboard.
     */
    RadioButton multanButton,lahoreButton;
    Toolbar toolbar;
    private static final long LASTWEATHERCALLTTIME_DELAY = 5000;

    /**
     * Replaced by a new instance on each onResume and unregistered in onPause, so the receiver is
     * registered only while the screen is resumed.
     */
    UpdateNotificationCountReceiver notificationCountReceiver = null;

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; shared by the tile handler
     * and the banner badge, so a tap on either within 1000 ms of an accepted tap on the other is
     * also dropped.
     */
    private long lastClickTime = 0;
    /**
     * Stamped on every refreshWeather call, whether or not a request goes out.
     */
    private long lastWeatherCalltTime = 0;
    /**
     * Earliest elapsedRealtime at which refreshWeather may send another weather request; it starts
     * at 0, so the first call sends.
     */
    private long nextWeatherCallTime = 0;
    /**
     * Set in startLocationUpdates; stopLocationUpdates uses it to remove the listeners held in
     * locationListeners, one per enabled provider that accepted registration.
     */
    LocationManager locationManager;
    ArrayList<LocationListener> locationListeners;
    /**
     * Request codes for the call and storage permission prompts; onRequestPermissionsResult
     * switches on them to resume the action that asked.
     */
    public static final int PERMISSION_CALL_REQUEST_CODE = 123;
    public static final int PERMISSION_EXTERNAL_STORAGE_REQUEST_CODE = 124;
    /**
     * Storage and camera set requested below API 33; permissions() chooses between this array and
     * the media set below.
     */
    public static String[] storage_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Media and camera set requested on API 33 and above, where permissions() returns it instead
     * of the legacy storage set.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String[] storage_permissions_33 = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // initViews needs the layout set just above; the weather-row flag is then cleared so it
        // reads false until showWeather receives a parsed reply.
        initViews();
        AppSession.put(this, getString(R.string.show_weather_row), false);

        Log.e(getClass().getName(), "Oncreat");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setClickListeners();
        setupActionBar();
        // The stored language string drives both the checked drawer entry and the tile labels; any
        // value other than the English one gives Urdu labels in applyLanguage.
        String language = AppSession.get(getApplicationContext(), "" + getString(R.string.language));
        setCheckedLanguageItem(navigationView, language);
        applyLanguage(language);
        loaData();
        Utile.turnOnGPS(DrawerActivity.this);
        // The district buttons get their listener only after the first app-info load has been
        // started above.
        lahoreButton.setOnClickListener(this);
        multanButton.setOnClickListener(this);
    }

    private void getLocation() {
    }

    /**
     * Needs a network connection; without one it shows the failure dialog and sends nothing. It
     * starts from the stored coordinates for the current Utile.districtId, reverse-geocodes them
     * to a locality and may switch the district id before the request, so the server receives the
     * switched id.
     */
    private void loaData() {
        if (Utile.isNetConnected(this)) {
            // loc holds latitude at index 0 and longitude at index 1, as read by the geocoder call
            // and the request parameters.
            double[] loc = Utile.getLocation(this, Utile.districtId);
                try {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(this, Locale.getDefault());
                    addresses = geocoder.getFromLocation(loc[0], loc[1], 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                    if (addresses.size() > 0) {
                        System.out.println(addresses.get(0).getLocality());
                        // Only four locality names change the district: Multan to 2, Faisalabad to
                        // 19, Gujranwala to 3 and Sialkot to 36; any other locality keeps the
                        // current id. A null locality throws here and lands in the catch below.
                        if (addresses.get(0).getLocality().equals("Multan")) {
                            Utile.districtId = "2";
                        } else if (addresses.get(0).getLocality().equals("Faisalabad")) {
                            Utile.districtId = "19";
                        } else if (addresses.get(0).getLocality().equals("Gujranwala")) {
                            Utile.districtId = "3";
                        } else if (addresses.get(0).getLocality().equals("Sialkot")) {
                            Utile.districtId = "36";
                        }

                    }
                    // Inside the try, so a geocoder failure also skips the header update, while
                    // the app-info request after the catch still goes out with the unchanged id.
                    loadDashboardData();
                } catch (Exception e) {
                    Log.d("", "" + e.getLocalizedMessage());
                }

                // The endpoint is built on the base address read from KeysHidden; debug builds log
                // it.
                String url = KeysHidden.readUrl() + "Api/appInfo/";

                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "loaData url =" + url);

                // The request carries the coordinates, the push-service user id (empty when its
                // lookup throws), the district id, and the stored mobile number and user id; the
                // user id parameter's key comes from the same string resource as the session key
                // it reads.
                Map<String, String> params = new HashMap<String, String>();
                params.put("apiKey", "" + KeysHidden.readApiKey());
                params.put("latitude", "" + loc[0]);
                params.put("longitude", "" + loc[1]);
                params.put("deviceType", "android");
                params.put("notificationUserId", getOneSignalUserId());
                params.put("districtID", "" + Utile.districtId);
                params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
                params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));

                // Request type 0 routes the reply to the app-info branch of onDone.
                ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(DrawerActivity.this, this, 0, "" + getString(R.string.loading_data), params);
                serverPostAsyncTask.execute(url);

        } else {
            Utile.failuerDialog(DrawerActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Queries the weather service for the shared Constants coordinates in metric units, so the
     * temperature shown is in degrees Celsius. Offline it sends nothing and shows no dialog,
     * unlike loaData. It passes an empty message where loaData passes a loading text.
     */
    private void loaWeatherData() {
        if (Utile.isNetConnected(this)) {
            String url = "http://api.openweathermap.org/data/2.5/weather?appid=" + KeysHidden.readApiKeyWeather() + "&lat=" + Constants.UPDATEDLAT + "&lon=" + Constants.UPDATEDLNG + "&type=accurate&units=metric";

            HashMap<String, String> params = new HashMap<String, String>();
            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(DrawerActivity.this, this, WEATHER_REQUEST_CODE, "", params);
            serverPostAsyncTask.execute(url);
        }
    }

    /**
     * Sets the drawer header logo and title from Utile.districtId: 2 and 19 get their own logo and
     * title, 3 gets its own title with the default logo, and every other id, including 1 and 36,
     * gets the default logo and the Lahore title. It also shows the pink ribbon dialog on each
     * call while the Constants.PINK_RIBBON preference reads false.
     */
    private void loadDashboardData() {
        NavigationView nav = (NavigationView) findViewById(R.id.nav_view);
        ImageView img = (ImageView) nav.getHeaderView(0).findViewById(R.id.imageView);
        TextView txt = (TextView) nav.getHeaderView(0).findViewById(R.id.textView);
        if (Utile.districtId.equals("2")) {
            img.setImageResource(R.drawable.toolbar_logo_multan);
            txt.setText(getString(R.string.city_traffic_police_multan));
        } else if (Utile.districtId.equals("19")) {
            img.setImageResource(R.drawable.toolbar_logo_faisalabad);
            txt.setText(getString(R.string.city_traffic_police_faisalabad));
        } else if (Utile.districtId.equals("3")) {
            img.setImageResource(R.drawable.toolbar_logo);
            txt.setText(getString(R.string.city_traffic_police_Gujranwala));
        } else {
            img.setImageResource(R.drawable.toolbar_logo);
            txt.setText(getString(R.string.city_traffic_police_lahore));
        }
        if (!AppPreference.getBoolean(this, Constants.PINK_RIBBON)){
            Utile.showDialogPinkRibbon(this);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void permissionExternalStorageRequest() {
        // Below API 23 permissions are granted at install, so the news screen opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openNewsAndEvents();
            return;
        }
        boolean readExternalStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // When both legacy storage permissions are already granted the screen opens without
        // prompting; otherwise the set chosen by permissions() is requested and
        // onRequestPermissionsResult continues the flow.
        if (readExternalStorage && writeExternalStorage) {
            openNewsAndEvents();
            return;
        }
        requestPermissions(permissions(), PERMISSION_EXTERNAL_STORAGE_REQUEST_CODE);
    }
    /**
     * Static helper returning the storage set for this device's API level; on API 33 it gives the
     * media images, audio, video and camera set, below that the legacy storage and camera set.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = storage_permissions;
        }
        return p;
    }
    @Override
    public void onStarted() {

    }

    @Override
    public void onDone(String result, int requestType) {
        // Weather responses only update the weather row. App info responses go through status
        // checks. The location upload's reply (request type 1) needs nothing here.
        if (requestType == WEATHER_REQUEST_CODE) {
            // A reply that does not parse gives null, which showWeather ignores, leaving the row
            // as it was.
            WeatherInfo weatherinfo = JsonParsing.getWeatherInfo(result);
            showWeather(weatherinfo);

        } else if (requestType == 0) {
            // status is null when the reply cannot be parsed; that case joins the failure branch
            // with the default network message.
            ServerResponse status = JsonParsing.getStatus(result);

            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "onDone response =" + result);

            if ((status != null && status.isStatus())) {
                // appInfo is kept in a field. The parsed banners in Constants.BANNERINFO_LIST are
                // written to the database and the shared list is then nulled, so updateBadge reads
                // them back from the database rather than from memory.
                appInfo = JsonParsing.parseAppInfo(result);
                saveDistrictsInfo();
                DatabaseHandler.saveBanners(DrawerActivity.this, Constants.BANNERINFO_LIST);
                Constants.BANNERINFO_LIST = null;
                updateBadge();
                if (appInfo != null) {
                    // The server's status message is reused as the text of the update dialog.
                    checkForAppUpdate(status.getMessage(),appInfo.getOptionalUpdate(), appInfo.getForcedUpdate());
                }
            } else {
                // The default text is the network failure message; a non-empty server message
                // replaces it when the status reports failure. The dialog here is always
                // cancellable.
                String message = getString(R.string.net_fail_message);
                boolean cancel = true;

                if (status != null) {
                    if (!status.isStatus()) {
                        if (status.getMessage() != null && !status.getMessage().equalsIgnoreCase(""))
                            message = status.getMessage();

                    }
                }
                Utile.failuerDialog(DrawerActivity.this, message, cancel);
            }
        }
    }
    /**
     * Colours the drawer header with the theme colour; called from applyTheme.
     */
    private void setNavigationBarHeaderColor(int color) {
        NavigationView nav = (NavigationView) findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.drawerHeader).setBackgroundColor(ContextCompat.getColor(DrawerActivity.this, color));
    }

    /**
     * Does nothing for a null reply. Otherwise it flags the weather row as shown, fills city and
     * temperature rounded to whole degrees (23.6 becomes "24°", -0.4 becomes "0°") and loads the
     * icon from assets/icons/<icon code>.png. A missing icon file leaves the previous icon; any
     * other failure stops the rest of the update silently.
     */
    void showWeather(WeatherInfo weatherinfo) {
        if (weatherinfo != null) {
            try {
                AppSession.put(this, getString(R.string.show_weather_row), true);
                weatherBackground.setVisibility(View.VISIBLE);
                cityText.setText("" + weatherinfo.getCity());
                temperatureText.setText((int) Math.round(weatherinfo.getTemp()) + "°");

                try {

                    InputStream ims = getAssets().open("icons/" + weatherinfo.getIcon() + ".png");
                    Drawable d = Drawable.createFromStream(ims, null);
                    weatherIcon.setImageDrawable(d);
                    ims.close();

                } catch (IOException ex) {
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Removes every listener registered by the last startLocationUpdates; with no list yet, as on
     * the first onResume, it does nothing. Errors are logged and swallowed.
     */
    private void stopLocationUpdates() {
        try {
            if (locationListeners != null && locationListeners.size() > 0) {
                for (LocationListener locationListener : locationListeners) {
                    locationManager.removeUpdates(locationListener);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "stopLocationUpdates = error ");
        }
    }

    /**
     * Removes the listeners of the last call, then registers one listener per enabled provider,
     * every 2000 ms with no minimum distance. It then seeds the shared coordinates from a cached fix.
     */
    void startLocationUpdates() {
        // The manager is fetched before stopLocationUpdates so the old listeners can be removed;
        // the list is then replaced, dropping references to the previous call's listeners.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        stopLocationUpdates();
        // getProviders(true) lists only enabled providers; with none, no listener is registered
        // and the shared coordinates keep their previous values.
        List<String> providers = locationManager.getProviders(true);
        locationListeners = new ArrayList<LocationListener>();
        Location bestLocation = null;

        for (String provider : providers) {
            try {
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.e(getClass().getName(), "onLocationChanged");
                        // Each fix overwrites the shared coordinates; the weather refresh runs
                        // only when latitude and longitude are both positive, so fixes south of
                        // the equator or west of Greenwich update the coordinates without
                        // triggering it.
                        if (location != null) {
                            Constants.UPDATEDLAT = location.getLatitude();
                            Constants.UPDATEDLNG = location.getLongitude();
                            Log.e(getClass().getName(), "UPDATEDLAT =" + Constants.UPDATEDLAT + "     UPDATEDLNG=" + Constants.UPDATEDLNG);
                            if (Constants.UPDATEDLAT > 0 && Constants.UPDATEDLNG > 0) {
                                refreshWeather();
                            }
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.e(getClass().getName(), "onProviderDisabled =");
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Log.e(getClass().getName(), "onProviderEnabled =");
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.e(getClass().getName(), "onStatusChanged =");
                    }
                };
                // Throws SecurityException without location permission; the catch below logs it
                // and moves to the next provider without adding this listener to the list.
                locationManager.requestLocationUpdates(provider, 2000L, 0, locationListener);

                // A later provider's cached fix replaces an earlier one; a null does not. The fix
                // kept is applied after the loop.
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null)
                    bestLocation = lastKnown;

                locationListeners.add(locationListener);

            } catch (SecurityException e) {
                Log.e(getClass().getName(), "onStatusChanged =SecurityException" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(getClass().getName(), "onStatusChanged = Exception" + e.getMessage());
                e.printStackTrace();
            }

        }

        // Seeding happens after all providers are tried, from the last non-null cached fix; with
        // no cached fix the previous coordinates stay.
        if (bestLocation != null) {
            Constants.UPDATEDLAT = bestLocation.getLatitude();
            Constants.UPDATEDLNG = bestLocation.getLongitude();
        }
    }

    /**
     * Counts banners whose read flag is false, e.g. three banners with one read give 2. A null
     * list throws inside the try and yields 0.
     */
    int countUnreadBanners(ArrayList<BannerInfo> bannerInfo) {
        int count = 0;
        try {
            for (int i = 0; i < bannerInfo.size(); i++) {
                if (!bannerInfo.get(i).isRead())
                    count++;
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * For districts 2 and 19 the shared coordinates are first replaced by that district's fixed
     * coordinates, overriding the device fix, whether or not a request follows. A request is sent
     * only once nextWeatherCallTime has passed: at 100000 ms since boot with next at 0, it sends
     * and sets next to 130000; a call at 120000 is skipped and one at 131000 sends again.
     */
    void refreshWeather() {
        if (Utile.districtId.equals("2")) {
            Constants.UPDATEDLAT = Utile.multabLat;
            Constants.UPDATEDLNG = Utile.multanLong;
        } else if (Utile.districtId.equals("19")) {
            Constants.UPDATEDLAT = Utile.faisalabadLat;
            Constants.UPDATEDLNG = Utile.faisalabadLong;
        }
        lastWeatherCalltTime = SystemClock.elapsedRealtime();
        if (nextWeatherCallTime < lastWeatherCalltTime) {
            nextWeatherCallTime = lastWeatherCalltTime + 30000L;
            // CALL WEATHEr API
            loaWeatherData();
        }
    }

    /**
     * Reads the stored counts: the bell shows the total, the red counter traffic and the blue
     * counter feedback plus complaints, e.g. 2 feedback and 3 complaints show 5. When the total is
     * 0 all three hide whatever the per-type counts say. It ends by clearing the badge
     * notification through NotificationCount.
     */
    void updateNotificationBadges() {

        int totalBadgeCount = NotificationCount.getTotalCount(getApplicationContext());

        int traficCount = NotificationCount.getTraficCount(getApplicationContext());
        int feedbackCount = NotificationCount.getFeedbackCount(getApplicationContext());
        int complaintCount = NotificationCount.getComplaintCount(getApplicationContext());

        TextView notificationCountRed = (TextView) findViewById(R.id.textTraficCount);
        TextView notificationCountBlue = (TextView) findViewById(R.id.textFeedbackComplaintCount);

        if (totalBadgeCount > 0) {
            bellCountText.setText("" + totalBadgeCount);
            bellCountText.setVisibility(View.VISIBLE);

            if (traficCount > 0) {
                notificationCountRed.setText("" + traficCount);
                notificationCountRed.setVisibility(View.VISIBLE);
            } else {
                notificationCountRed.setVisibility(View.GONE);
            }
            if (feedbackCount > 0 || complaintCount > 0) {
                notificationCountBlue.setText("" + (feedbackCount + complaintCount));
                notificationCountBlue.setVisibility(View.VISIBLE);
            } else {
                notificationCountBlue.setVisibility(View.GONE);
            }

        } else {
            bellCountText.setVisibility(View.GONE);
            notificationCountRed.setVisibility(View.GONE);
            notificationCountBlue.setVisibility(View.GONE);
        }

        NotificationCount.clearBadgeNotification(getApplicationContext());
    }

    /**
     * Yes/no dialog; Yes goes to onCall, which places the call or first asks for the call
     * permission, and No only dismisses. The emergency tile opens it.
     */
    public void failuerDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCall();
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Marks in the database each banner that the returned list flags as read; unread entries are
     * left as stored. Failures are logged with a generic message and swallowed.
     */
    void saveBannerReadStatus(List<BannerInfo> bannerInfoList) {
        try {
            DatabaseHandler emobDb = DatabaseHandler.getInstance(this);
            emobDb.openDatabase();

            for (int i = 0; i < bannerInfoList.size(); i++) {
                if (bannerInfoList.get(i).isRead())
                    emobDb.updateReadBannerInfo(bannerInfoList.get(i).getId());
            }
            emobDb.closeDatabase();

        } catch (Exception e) {
            Log.e(getClass().getName(), "Save districts errror");
        }
    }

    /**
     * Must run after setContentView; binds the weather views, bell counter and district buttons
     * read by showWeather, applyTheme, updateNotificationBadges and onClick.
     */
    void initViews() {
        // Weather Views
        weatherBackground = (RelativeLayout) findViewById(R.id.weatherbackground);
        weatherIcon = (ImageView) findViewById(R.id.imageViewWeather);
        cityText = (TextView) findViewById(R.id.textViewCity);
        temperatureText = (TextView) findViewById(R.id.textViewTemprature);
        bellCountText = (TextView) findViewById(R.id.textViewBell);
        multanButton = findViewById(R.id.multanBtn);
        lahoreButton = findViewById(R.id.lahoreBtn);
    }

    /**
     * Opens the store listing through the market scheme, falling back to the web listing when no
     * app handles that scheme, then finishes this activity.
     */
    void openAppStorePage() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        Log.e(getClass().getName(), "appPackageName = " + appPackageName);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        this.finish();
    }

    /**
     * Compares the installed versionCode with the server's optional and forced versions. If
     * package info cannot be read, versionCode stays 0, so any positive optional version brings up
     * the dialog. In the non-cancellable dialog, Update opens the store page and Close finishes
     * the activity only when the forced version also exceeds the installed one: installed 10,
     * optional 12, forced 11 makes Close exit; forced 10 lets Close just dismiss.
     */
    boolean checkForAppUpdate(String message,int optionalVersion, final int forcedVersion) {
        int versionCode = 0;

        boolean requireUpdate = false;
        try {
            String versionName = "";

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName; // version name
            versionCode = pInfo.versionCode;

            Log.e(getClass().getName(), "versionName = " + versionName);
            Log.e(getClass().getName(), "versionCode = " + versionCode);
        } catch (Exception e) {
            try {
                Log.e(getClass().getName(), "versionName = " + e.getMessage());
            } catch (Exception e1) {
                return requireUpdate;
            }
        }

        final int updateVersionCode = versionCode;
        if (optionalVersion > updateVersionCode) {
            try {

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.app_name)).setCancelable(false).setMessage("" + message)
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppStorePage();

                            }
                        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forcedVersion > updateVersionCode) {
                            // user need to update the app beacuse it is forced
                            DrawerActivity.this.finish();
                        }
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
            } catch (Exception e) {
            }
            // True whenever the optional version is newer, even if building or showing the dialog
            // threw.
            requireUpdate = true;
        }
        return requireUpdate;
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG", "onBackPressed");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            Log.e("TAG", "if onBackPressed");
        } else {
            Log.e("TAG", "else onBackPressed");
            super.onBackPressed();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.english) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.language), "" + getString(R.string.english));
            // The value is read back from the session rather than passed directly, so the labels
            // reflect what was stored.
            applyLanguage(AppSession.get(getApplicationContext(), getString(R.string.language)));
        }
        if (id == R.id.urdu) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.language), "" + getString(R.string.urdu));
            applyLanguage(AppSession.get(getApplicationContext(), getString(R.string.language)));
        }
        if (id == R.id.red) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.app_theme), "" + getString(R.string.theme_red));
            applyTheme();
        }
        if (id == R.id.blue) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.app_theme), "" + getString(R.string.theme_blue));
            applyTheme();
        }
        if (id == R.id.green) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.app_theme), "" + getString(R.string.theme_green));
            applyTheme();
        }
        if (id == R.id.contact_us) {
            Intent intent = new Intent(DrawerActivity.this, ContactInformationActivity.class);
            startActivity(intent);
        }
        if (id == R.id.downloads) {
            boolean locEnabled = Utile.showLocationEnableDialog(DrawerActivity.this);
            if (locEnabled) {
                Intent intent = new Intent(DrawerActivity.this, DownloadFormsActivity.class);
                startActivity(intent);
            }
        }
        if (id == R.id.notification_settings) {
            boolean locEnabled = Utile.showLocationEnableDialog(DrawerActivity.this);
            if (locEnabled) {
                Intent intent = new Intent(DrawerActivity.this, NotificationSettingsActivity.class);
                startActivity(intent);
            }

        }
        if (id == R.id.edit_profile) {
            boolean locEnabled = Utile.showLocationEnableDialog(DrawerActivity.this);
            if (locEnabled) {
                Intent intent = new Intent(DrawerActivity.this, EditProfileActivity.class);
                startActivity(intent);
            }
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Saves or updates each entry of the shared Constants.DISTRICTSINFO_LIST in the database; a
     * null list or a database error is logged and swallowed.
     */
    void saveDistrictsInfo() {
        try {
            DatabaseHandler emobDb = DatabaseHandler.getInstance(this);
            emobDb.openDatabase();

            for (int i = 0; i < Constants.DISTRICTSINFO_LIST.size(); i++) {
                emobDb.saveOrUpdateDistrictsInfo(Constants.DISTRICTSINFO_LIST.get(i));
            }
            emobDb.closeDatabase();

        } catch (Exception e) {
            Log.e(getClass().getName(), "Save districts errror");
        }
    }

    void setupActionBar() {
        // getSupportActionBar is non-null here because onCreate installs the toolbar as the action
        // bar before calling this.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onResume() {
        // The receiver is registered before super.onResume and unregistered in onPause; the theme,
        // counters, location listeners and banner badge are then refreshed each time the screen
        // returns to the foreground.
        registerNotificationReceiver();
        super.onResume();
        applyTheme();
        updateNotificationBadges();
        startLocationUpdates();
        updateBadge();

    }

    /**
     * Red is the default; a stored theme matching blue or green, case ignored, swaps the toolbar
     * drawable, the weather-row drawable and the colour used by the drawer header and bell
     * counter. Any exception leaves the views as they were.
     */
    void applyTheme() {
        try {
            String theme = AppSession.get(getApplicationContext(), getString(R.string.app_theme));

            int top = R.drawable.top_title_red;
            int down = R.drawable.down_title_red;
            int statusBarColor = R.color.statusbar_red;

            if (theme.equalsIgnoreCase(getString(R.string.theme_blue))) {
                top = R.drawable.top_title_blue;
                down = R.drawable.down_title_blue;
                statusBarColor = R.color.statusbar_blue;
            } else if (theme.equalsIgnoreCase(getString(R.string.theme_green))) {
                top = R.drawable.top_title_green;
                down = R.drawable.down_title_green;
                statusBarColor = R.color.statusbar_green;
            }

            Utile.setViewBg(DrawerActivity.this, toolbar, top);
            Utile.setViewBg(DrawerActivity.this, weatherBackground, down);

            setNavigationBarHeaderColor(statusBarColor);
            Utile.setTextColor(DrawerActivity.this, bellCountText, statusBarColor);
            Utile.setStatusBarBg(this);
        } catch (Exception e) {
        }
    }
    /**
     * Last app info parsed from a successful reply in onDone; onDone reads its update versions.
     */
    private AppInfo appInfo;

    /**
     * District 2 never shows the banner badge. Otherwise banners for the stored district are
     * loaded from the database, and an empty list or a load error hides the badge. With unread
     * banners their count is shown; with none the whole badge is hidden, though the blink and
     * click listener are still attached.
     */
    void updateBadge() {
        View rlBadge = findViewById(R.id.rlBadge);
        if (Utile.districtId.equals("2")) {
            rlBadge.setVisibility(View.INVISIBLE);
            return;
        }
        ArrayList<BannerInfo> bannerInfo = null;
        try {
            bannerInfo = DatabaseHandler.loadBanners(this, "" + Utile.getDistrictId(this));

            if (bannerInfo == null || bannerInfo.size() <= 0) {
                rlBadge.setVisibility(View.INVISIBLE);
                return;
            }
        } catch (Exception e) {
            rlBadge.setVisibility(View.INVISIBLE);
            return;
        }
        try {
            ImageView img = (ImageView) rlBadge.findViewById(R.id.imgBadge);
            rlBadge.setVisibility(View.VISIBLE);
            TextView txtMessageCount = (TextView) rlBadge.findViewById(R.id.textMessageCount);
            int totalBadgeCount = countUnreadBanners(bannerInfo);
            if (totalBadgeCount > 0) {
                txtMessageCount.setVisibility(View.VISIBLE);
                txtMessageCount.setText("" + totalBadgeCount);
            } else {
                txtMessageCount.setVisibility(View.GONE);
                rlBadge.setVisibility(View.INVISIBLE);
            }
            final ArrayList<BannerInfo> finalBannerInfo = bannerInfo;

            Utile.makeMeBlink(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted tap, on this badge or any tile, are
                    // dropped; e.g. taps at 5000 and 5600 ms open the screen once.
                    long clickTime = SystemClock.elapsedRealtime();
                    if ((clickTime - lastClickTime) < 1000L) {
                        return;
                    }
                    lastClickTime = clickTime;
                    Intent i = new Intent(DrawerActivity.this, DashboardNotificationActivity.class);
                    i.putExtra("list", finalBannerInfo);
                    // Request code 1 is what onActivityResult matches to save read flags from the
                    // returned list and refresh this badge.
                    startActivityForResult(i, 1);

                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Only the English value, case ignored, selects the English labels; every other value,
     * including the Urdu one, selects the Urdu set. Each tile label id has a line in both
     * branches, so a new tile needs a line in each.
     */
    void applyLanguage(String language) {
        if (language.equalsIgnoreCase(getString(R.string.english))) {
            ((TextView) findViewById(R.id.txtLL1)).setText(getString(R.string.traffic_advisory));
            ((TextView) findViewById(R.id.txtLL2)).setText(getString(R.string.route_planner));
            ((TextView) findViewById(R.id.txtLL3)).setText(getString(R.string.challan_payment));
            ((TextView) findViewById(R.id.txtLL4)).setText(getString(R.string.e_license));
            ((TextView) findViewById(R.id.txtLL5)).setText(getString(R.string.schedule_test));
            ((TextView) findViewById(R.id.txtLL6)).setText(getString(R.string.feedback_complaints));
            ((TextView) findViewById(R.id.txtLL7)).setText(getString(R.string.emergency_call));
            ((TextView) findViewById(R.id.txtLL8)).setText(getString(R.string.driving_license_center));
            ((TextView) findViewById(R.id.txtLL9)).setText(getString(R.string.news_and_events));
            ((TextView) findViewById(R.id.txtLL10)).setText(getString(R.string.driving_school));
            ((TextView) findViewById(R.id.txtLL11)).setText(getString(R.string.my_license));
            ((TextView) findViewById(R.id.txtLLMyChallan)).setText(getString(R.string.my_challans));
            ((TextView) findViewById(R.id.txtLLOffenceList)).setText(getString(R.string.offence_type_detail));
            ((TextView) findViewById(R.id.txtLL12)).setText(getString(R.string.important_places));
            ((TextView) findViewById(R.id.txtLL13)).setText(getString(R.string.verify_license));
            ((TextView) findViewById(R.id.txtLL14)).setText(getString(R.string.track_license_delivery));
            ((TextView) findViewById(R.id.txtLL15)).setText(getString(R.string.urban_transport));
            ((TextView) findViewById(R.id.txtLL16)).setText(getString(R.string.my_car));
            ((TextView) findViewById(R.id.txtLL17)).setText(getString(R.string.drivig_school_syllabus));
            ((TextView) findViewById(R.id.txtLL18)).setText(getString(R.string.incidents));
            ((TextView) findViewById(R.id.txtLL21)).setText(getString(R.string.myAppointment));
            ((TextView) findViewById(R.id.txtLL22)).setText(getString(R.string.nearest_parking));
        } else {
            ((TextView) findViewById(R.id.txtLL1)).setText(getString(R.string.traffic_advisory_urdu));
            ((TextView) findViewById(R.id.txtLL2)).setText(getString(R.string.route_planner_urdu));
            ((TextView) findViewById(R.id.txtLL3)).setText(getString(R.string.challan_payment_urdu));
            ((TextView) findViewById(R.id.txtLL4)).setText(getString(R.string.e_license_urdu));
            ((TextView) findViewById(R.id.txtLL5)).setText(getString(R.string.schedule_test_urdu));
            ((TextView) findViewById(R.id.txtLL6)).setText(getString(R.string.feedback_complaints_urdu));
            ((TextView) findViewById(R.id.txtLL7)).setText(getString(R.string.emergency_call_urdu));
            ((TextView) findViewById(R.id.txtLL8)).setText(getString(R.string.driving_license_center_urdu));
            ((TextView) findViewById(R.id.txtLL9)).setText(getString(R.string.news_and_events_urdu));
            ((TextView) findViewById(R.id.txtLL10)).setText(getString(R.string.driving_school_urdu));
            ((TextView) findViewById(R.id.txtLL11)).setText(getString(R.string.my_license_urdu));
            ((TextView) findViewById(R.id.txtLLMyChallan)).setText(getString(R.string.my_challans_urdu));
            ((TextView) findViewById(R.id.txtLLOffenceList)).setText(getString(R.string.offence_type_detail_urdu));
            ((TextView) findViewById(R.id.txtLL12)).setText(getString(R.string.important_places_urdu));
            ((TextView) findViewById(R.id.txtLL13)).setText(getString(R.string.verify_license_urdu));
            ((TextView) findViewById(R.id.txtLL14)).setText(getString(R.string.track_license_delivery_urdu));
            ((TextView) findViewById(R.id.txtLL15)).setText(getString(R.string.urban_transport_urdu));
            ((TextView) findViewById(R.id.txtLL16)).setText(getString(R.string.my_car_urdu));
            ((TextView) findViewById(R.id.txtLL17)).setText(getString(R.string.drivig_school_syllabus_urdu));
            ((TextView) findViewById(R.id.txtLL18)).setText(getString(R.string.incidents_urdu));
            ((TextView) findViewById(R.id.txtLL21)).setText(getString(R.string.myAppointment_urdu));
            ((TextView) findViewById(R.id.txtLL22)).setText(getString(R.string.nearest_parking_urdu));

        }

    }

    /**
     * Checks the drawer's English or Urdu entry matching the stored language; any other value
     * leaves the drawer unchanged, and exceptions are swallowed.
     */
    void setCheckedLanguageItem(NavigationView navigationView, String language) {
        try {
            int id = 0;
            if (language.equalsIgnoreCase("" + getString(R.string.english))) {
                id = R.id.english;
            } else if (language.equalsIgnoreCase("" + getString(R.string.urdu))) {
                id = R.id.urdu;
            } else {
                return;
            }
            navigationView.setCheckedItem(id);
        } catch (Exception e) {
        }
    }


    /**
     * Without the call permission it only asks for it; onRequestPermissionsResult calls back here
     * once granted, which then places the call with ACTION_CALL to the number in the tel URI.
     */
    public void onCall() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_CALL_REQUEST_CODE);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:15")));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CALL_REQUEST_CODE:
                // An empty result array, as when the prompt is cancelled, counts as not granted
                // and only logs.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onCall();
                } else {
                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;
            case PERMISSION_EXTERNAL_STORAGE_REQUEST_CODE:
            {
                // Both legacy storage permissions are pre-filled as granted and then overwritten
                // by each returned result; only these two keys decide the outcome, and other
                // returned permissions are recorded but not checked.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openNewsAndEvents();
                } else {
                    // A denial on either key shows the storage denial dialog and the news screen
                    // stays closed.
                    Utile.failureDialog(getString(R.string.permission_denied_message_storage), DrawerActivity.this, false);
                }
            }

            break;
        }
    }
    /**
     * Opened once storage permission is settled, from permissionExternalStorageRequest or from the
     * permission result.
     */
    void openNewsAndEvents() {
        Intent newsAndEventsIntent = new Intent(DrawerActivity.this, NewsAndEventsActivity.class);
        startActivity(newsAndEventsIntent);
    }

    /**
     * Routes every dashboard tile to onClick; a tile whose id has no branch in onClick reaches its
     * final else and does nothing, so a new tile needs a line here and a branch there.
     */
    void setClickListeners() {
        findViewById(R.id.LLBanner).setOnClickListener(this);
        findViewById(R.id.LL1).setOnClickListener(this);
        findViewById(R.id.LL2).setOnClickListener(this);
        findViewById(R.id.LL3).setOnClickListener(this);
        findViewById(R.id.LL4).setOnClickListener(this);
        findViewById(R.id.LL5).setOnClickListener(this);
        findViewById(R.id.LL6).setOnClickListener(this);
        findViewById(R.id.LL7).setOnClickListener(this);
        findViewById(R.id.LL8).setOnClickListener(this);
        findViewById(R.id.LL9).setOnClickListener(this);
        findViewById(R.id.LL10).setOnClickListener(this);
        findViewById(R.id.LL11).setOnClickListener(this);
        findViewById(R.id.LL12).setOnClickListener(this);
        findViewById(R.id.LLMyChallan).setOnClickListener(this);
        findViewById(R.id.LLOffenceList).setOnClickListener(this);
        findViewById(R.id.LL13).setOnClickListener(this);
        findViewById(R.id.LL14).setOnClickListener(this);
        findViewById(R.id.LL15).setOnClickListener(this);
        findViewById(R.id.LL16).setOnClickListener(this);
        findViewById(R.id.LL17).setOnClickListener(this);
        findViewById(R.id.LL18).setOnClickListener(this);
        findViewById(R.id.LL21).setOnClickListener(this);
        findViewById(R.id.LL22).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // District buttons set the id, reload app info and counters, restart location listening
        // and upload a location with this activity as listener. Lahore uploads the current shared
        // coordinates; Multan uploads its fixed coordinates.
        if (view == lahoreButton) {
            Utile.districtId = "1";
            loaData();
            updateNotificationBadges();
            startLocationUpdates();
            new BackgroundCalls(this, this).uploadLocation("" + Constants.UPDATEDLAT, "" + Constants.UPDATEDLNG,  Utile.districtId + "");
        } else if(view == multanButton){
            Utile.districtId = "2";
            loaData();
            updateNotificationBadges();
            startLocationUpdates();
            new BackgroundCalls(this, this).uploadLocation("" + Utile.multabLat, "" + Utile.multanLong,  Utile.districtId + "");
        }

        // District buttons also run through this throttle and the location check below, then reach
        // the final else, which returns without opening anything.
        long clickTime = SystemClock.elapsedRealtime();
        if ((clickTime - lastClickTime) < 1000L) {
            return;
        }
        lastClickTime = clickTime;

        // Every tile needs location enabled; when Utile.showLocationEnableDialog reports it off,
        // nothing opens.
        boolean locEnabled = Utile.showLocationEnableDialog(DrawerActivity.this);
        if (!locEnabled) {
            return;
        }

        // The first tile and RLNotification both open notifications through openNotifications,
        // which repeats the location check.
        if (view.getId() == R.id.LL1 || view.getId() == R.id.RLNotification) {
            openNotifications();
        } else {
            Intent intent = null;
            if (view.getId() == R.id.LL2) {
                intent = new Intent(DrawerActivity.this, TrafficUpdatesActivity.class);
            } else if (view.getId() == R.id.LL3) {
                intent = new Intent(DrawerActivity.this, NearestBanksMapsActivity.class);
            } else if (view.getId() == R.id.LL4) {
                intent = new Intent(DrawerActivity.this, LicenseInformationActivity.class);
            } else if (view.getId() == R.id.LL5) {
                intent = new Intent(DrawerActivity.this, TestsActivity.class);
            } else if (view.getId() == R.id.LL6) {
                intent = new Intent(DrawerActivity.this, FeadbackComplaintActivity.class);
            } else if (view.getId() == R.id.LL7) {
                // The emergency tile asks for confirmation first; Yes leads to onCall.
                failuerDialog(DrawerActivity.this, "" + getString(R.string.emerency_call));
                return;
            } else if (view.getId() == R.id.LL8) {
                intent = new Intent(DrawerActivity.this, LicenceCenterMapsActivity.class);
            } else if (view.getId() == R.id.LL9) {
                // News and events goes through the storage permission flow instead of opening
                // directly.
                permissionExternalStorageRequest();
                return;
            } else if (view.getId() == R.id.LL10) {
                intent = new Intent(DrawerActivity.this, DrivingSchoolsMapsActivity.class);
            } else if (view.getId() == R.id.LL11) {
                openMyLicense(getString(R.string.my_License));
                return;

            } else if (view.getId() == R.id.LLMyChallan) {
                openMyChallans(getString(R.string.my_challans));
                return;
            } else if (view.getId() == R.id.LLOffenceList) {
                intent = new Intent(this, ViolationCodesActivity.class);
            } else if (view.getId() == R.id.LL12) {
                intent = new Intent(DrawerActivity.this, ImportantPlacesMapsActivity.class);
            } else if (view.getId() == R.id.LLBanner) {
               intent = new Intent(DrawerActivity.this, OrangeLineActivity.class);
            } else if (view.getId() == R.id.LL13) {
                // The verify and tracking tiles reuse WebViewActivity with a title, help text and
                // a URL from KeysHidden; the car tile below passes only a title and a fixed URL.
                intent = new Intent(DrawerActivity.this, WebViewActivity.class);
                intent.putExtra("title", "" + getString(R.string.verify_license));
                intent.putExtra(getString(R.string.help_text), "" + getString(R.string.help_verify_license));
                String url = KeysHidden.readVerifyLicenseUrl();
                intent.putExtra("url", url);
            } else if (view.getId() == R.id.LL14) {
                intent = new Intent(DrawerActivity.this, WebViewActivity.class);
                intent.putExtra("title", "" + getString(R.string.track_license_delivery));
                intent.putExtra(getString(R.string.help_text), "" + getString(R.string.help_track_license_delivery));
                String url = KeysHidden.readTrackingLicenseUrl();
                intent.putExtra("url", url);
            } else if (view.getId() == R.id.LL15) {
                intent = new Intent(DrawerActivity.this, UrbanTransportActivity.class);
            } else if (view.getId() == R.id.LL16) {
                intent = new Intent(DrawerActivity.this, WebViewActivity.class);
                intent.putExtra("title", "" + getString(R.string.my_car));
                String url = "http://www.mtmis.excise-punjab.gov.pk/";
                intent.putExtra("url", url);
            }
            else if (view.getId() == R.id.LL17) {
                // The syllabus opens outside the app in whatever handles the URL, not in
                // WebViewActivity.
                String url =KeysHidden.readUrl() + "Syllabus/Final";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            else if (view.getId() == R.id.LL18) {
                intent = new Intent(DrawerActivity.this, IncidentsActivity.class);
            } else if (view.getId() == R.id.LL21) {
                intent = new Intent(DrawerActivity.this, MyAppointmentsActivity.class);
            }    else if (view.getId() == R.id.LL22) {
                intent = new Intent(DrawerActivity.this, HotSpotActivity.class);
            }
            else {
                return;
            }
            // intent is non-null here, since each branch that reaches this line assigns it and the
            // others return.
            startActivity(intent);
        }
    }   void openMyLicense(String name) {
        // Passes the display name and the stored cnic value from AppSession to the license screen;
        // openMyChallans below does the same for the challans screen.
        String cnic = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        Intent profileIntent = new Intent(DrawerActivity.this, MyLicenseDetailActivity.class);
        profileIntent.putExtra(getString(R.string.name_key), name);
        profileIntent.putExtra(getString(R.string.cnic_key), cnic);
        startActivity(profileIntent);
    }
    void openMyChallans(String name) {
        String cnic = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        Intent profileIntent = new Intent(DrawerActivity.this, MyChallansActivity.class);
        profileIntent.putExtra(getString(R.string.name_key), name);
        profileIntent.putExtra(getString(R.string.cnic_key), cnic);
        startActivity(profileIntent);
    }

    /**
     * Reads the push subscription's user id from the OneSignal SDK and returns the empty string it
     * started with if any call throws. Debug builds also log the permission and subscription
     * details.
     */
    String getOneSignalUserId() {
        String userId = "";
        try {
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            userId = status.getSubscriptionStatus().getUserId();

            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "status.getPermissionStatus().getEnabled() = " + status.getPermissionStatus().getEnabled());
                Log.e(getClass().getName(), "status.getSubscriptionStatus().getSubscribed() = " + status.getSubscriptionStatus().getSubscribed());
                Log.e(getClass().getName(), "status.getSubscriptionStatus().getUserSubscriptionSetting() = " + status.getSubscriptionStatus().getUserSubscriptionSetting());
                Log.e(getClass().getName(), "status.getSubscriptionStatus().getUserId() = " + userId);
                Log.e(getClass().getName(), "status.getSubscriptionStatus().getPushToken() = " + status.getSubscriptionStatus().getPushToken());
            }
        } catch (Exception e) {
        }
        return userId;
    }

    void openNotifications() {
        // Repeats the location check that onClick already made before opening the notifications
        // screen.
        boolean locEnabled = Utile.showLocationEnableDialog(DrawerActivity.this);
        if (locEnabled) {
            Intent notificationIntent = new Intent(DrawerActivity.this, NotificationsActivity.class);
            startActivity(notificationIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the banner screen's request code 1 with RESULT_OK is handled; it reads the returned
        // banner list, saves the read flags and refreshes the badge.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ArrayList<BannerInfo> bannerInfoList = (ArrayList<BannerInfo>) data.getSerializableExtra("list");
                saveBannerReadStatus(bannerInfoList);
                updateBadge();
            }
        }
    }

    /**
     * Listens for the broadcast action named by the update_notification_count_intent string; a
     * failed registration is swallowed, and onPause's guarded unregister tolerates it.
     */
    void registerNotificationReceiver() {
        try {
            notificationCountReceiver = new UpdateNotificationCountReceiver();

            IntentFilter intentFilter = new IntentFilter(getString(R.string.update_notification_count_intent));
            registerReceiver(notificationCountReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            // The try lets unregistering pass when registration failed. Listeners are removed
            // before super.onPause so no location callback refreshes weather while the screen is
            // paused.
            unregisterReceiver(notificationCountReceiver);
        } catch (Exception e) {
        }
        stopLocationUpdates();
        super.onPause();

    }

    // BroadCast receiver to update data
    public class UpdateNotificationCountReceiver extends BroadcastReceiver {

        /**
         * Each received broadcast re-reads the stored counts and redraws the bell and tile
         * counters of this activity, which as an inner class it reaches directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadges();
        }
    }

}
