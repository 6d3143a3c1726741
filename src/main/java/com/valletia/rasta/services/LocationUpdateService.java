/*
 * Sticky service that listens for passive location fixes and reports the user's district to the
 * server when it changes. onCreate gets the LocationManager and registers the single passive
 * listener. Each fix goes through uploadDistrictIfDue, which allows one attempt per 20 seconds and
 * runs it on a new thread. uploadDistrictLocation maps the coordinates to a district id, stores it
 * as the current id, and uploads only when it differs from the stored previous id. onDone copies
 * current into previous only after the server reports success.
 */
package com.valletia.rasta.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valletia.rasta.R;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.BackgroundCalls;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.LatLongArea;
import com.valletia.rasta.utils.Utile;

public class LocationUpdateService extends Service implements AsyncListener {
    private static final String TAG = "LocationUpdateService";
    /**
     * These two values are passed to requestLocationUpdates as the minimum time in milliseconds
     * and the minimum distance in meters between fixes.
     */
    private static final int MIN_TIME_BW_UPDATES = 1000; // 1 second
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 1.0f; // 1 meter
    /**
     * Minimum gap in milliseconds between district upload attempts, enforced by
     * uploadDistrictIfDue.
     */
    private static final int UPDATE_LOCATION_TIME = 20000; // 20 seconds

    /**
     * Starts at 0, so the first fix is always due; each accepted fix moves it 20 seconds past that
     * fix's time.
     */
    private long nextUploadTime; // time when upload the next district
    /**
     * Holds one listener for the passive provider, which receives fixes requested elsewhere on the
     * device instead of starting its own. requestPassiveUpdates registers listeners[0] and
     * onDestroy unregisters every entry.
     */
    LocationListener[] listeners = new LocationListener[]{new LocationListener(LocationManager.PASSIVE_PROVIDER)};
    private LocationManager mLocationManager = null;

    /**
     * Fetches the system LocationManager through the application context once; later calls keep
     * the same instance.
     */
    private void initializeLocationManager() {
        Log.e(TAG,
                "initializeLocationManager - MIN_TIME_BW_UPDATES: " + MIN_TIME_BW_UPDATES + " MIN_DISTANCE_CHANGE_FOR_UPDATES: " + MIN_DISTANCE_CHANGE_FOR_UPDATES);
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The manager must exist before requestPassiveUpdates runs, because that method does not catch
     * the NullPointerException a null manager would cause.
     */
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        initializeLocationManager();
        requestPassiveUpdates();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            for (int i = 0; i < listeners.length; i++) {
                try {
                    // If neither fine nor coarse location permission is granted, the method
                    // returns without removing the listener. Otherwise a failure to remove a
                    // listener is logged and the loop carries on.
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        return;
                    }
                    mLocationManager.removeUpdates(listeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listener, ignore", ex);
                }
            }
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * registers the listener again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * When the deadline has passed, it moves the deadline and starts a worker thread; otherwise it
     * drops the fix. Example: a fix at t=0 sets the deadline to 20000, fixes at 5000 and 19999 are
     * skipped, and a fix at 20000 is accepted.
     */
    void uploadDistrictIfDue(Location location) {
        long currentTime = System.currentTimeMillis();
        Log.e(getClass().getName(), "uploadDistrict currentTime = " + currentTime);
        Log.e(getClass().getName(), "uploadDistrict nextUploadTime = " + currentTime);
        if (nextUploadTime <= currentTime) {
            // The deadline moves before the thread starts, so fixes that arrive during an upload
            // are skipped even if that upload later fails.
            nextUploadTime = currentTime + UPDATE_LOCATION_TIME;
            try {
                new Thread((new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);

                        } catch (Exception e) {

                        }
                        uploadDistrictLocation(location);

                    }
                })).start();
            } catch (Exception e) {

            }
        } else {
            Log.e(getClass().getName(), "not currentTime = " + currentTime);
        }
    }

    /**
     * Runs on the worker thread. It reloads the district list, resolves the district for the
     * coordinates, and uploads only when the district is known and new.
     */
    void uploadDistrictLocation(Location location) {
        Log.e(getClass().getName(), "nextUploadTime = " + nextUploadTime);
        // The check below reads Constants.DISTRICTSINFO_LIST after this load; when the list is
        // null or empty, no lookup or upload happens.
        LatLongArea.loadDistricts(this);
        if (Constants.DISTRICTSINFO_LIST != null && Constants.DISTRICTSINFO_LIST.size() > 0) {
            Log.e(getClass().getName(), "Constants.DISTRICTSINFO_LIST != null ");
            int currentDistrictId = LatLongArea.getDistrictID(this, location.getLatitude(), location.getLongitude());
            String preDistrictIdStr = AppSession.get(this, getString(R.string.pre_district_id) + "");
            Log.e(getClass().getName(), "preDistrictIdStr = " + preDistrictIdStr);
            Log.e(getClass().getName(), "currentDistrictId = " + currentDistrictId);
            // Uploads only when the id is not 0 and differs from the saved previous id, compared
            // as strings. Example: previous "12" with current 12 is skipped, and previous "12"
            // with current 15 is uploaded.
            if (!"0".equalsIgnoreCase(currentDistrictId + "") && !preDistrictIdStr.equalsIgnoreCase(currentDistrictId + "")) {
                // The current id is saved before the request so that onDone can promote it to the
                // previous id after a success.
                AppSession.put(this, getString(R.string.current_district_id) + "", currentDistrictId + "");
                BackgroundCalls backgroundCalls = new BackgroundCalls(getApplication(), this);
                Log.e(getClass().getName(), "uploadLocationUtile.uploadLocation");
                backgroundCalls.uploadLocation(location.getLatitude() + "", location.getLongitude() + "", currentDistrictId + "");
            }
        } else {
            Log.e(getClass().getName(), "Constants.DISTRICTSINFO_LIST == null ");

        }
    }

    /**
     * Only a successful status copies current_district_id into pre_district_id, which stops repeat
     * uploads for the same district. Failures, with or without a message, are only logged, so the
     * next due fix in that district uploads again.
     */
    @Override
    public void onDone(String result, int serviceCode) {
        ServerResponse sr = JsonParsing.getStatus(result);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + result);

        if (sr != null && sr.isStatus()) {
            Log.e(getClass().getName(), "onDone response success=" + result);
            String currentDistrictId = AppSession.get(this, getString(R.string.current_district_id) + "");
            AppSession.put(this, getString(R.string.pre_district_id) + "", currentDistrictId + "");
        } else if (sr != null && !sr.isStatus() && sr.getMessage() != null && !sr.getMessage().equalsIgnoreCase("")) {
            Log.e(getClass().getName(), "onDone response f1=" + result);
        } else {
            Log.e(getClass().getName(), "onDone response f2=" + result);
        }

    }

    @Override
    public void onStarted() {
    }

    /**
     * A missing permission raises SecurityException and a missing provider raises
     * IllegalArgumentException. Both are logged, and the service keeps running without updates.
     */
    void requestPassiveUpdates() {
        try {
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, listeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
    }

    private class LocationListener implements android.location.LocationListener {
        Location lastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            // Starts as an empty Location for the provider, and each fix copies its values into
            // it.
            lastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);
            lastLocation.set(location);
            uploadDistrictIfDue(location);

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

}
