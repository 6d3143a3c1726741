/*
 * Gets location permission, stores a device identifier in the session, starts the location update
 * service, then routes to sign-up or the drawer screen depending on whether a user id is saved.
 * onCreate calls mayRequestPermissions, which either goes straight on to authenticateDevice or
 * asks for both location permissions. onRequestPermissionsResult continues only when both count as
 * granted. Every path through authenticateDevice ends in gotoSignUpOrDashboard, which finishes
 * this activity so back does not return to it.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.valletia.rasta.R;
import com.valletia.rasta.services.LocationUpdateService;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

    /**
     * Echoed back in onRequestPermissionsResult, where only this code is handled.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private void gotoDrawerActivity() {
        Log.e(getClass().getName(), "gotoDrawerActivity ");
        startActivity(new Intent(MainActivity.this, DrawerActivity.class));
        finish();
    }

    private void gotoSignUp() {
        Log.e(getClass().getName(), "gotoSignUp ");
        Intent i = new Intent(MainActivity.this, SignUpActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * A missing user id, or one equal to the "blank_string_key" marker, means no signed-in user
     * and opens sign-up; any other stored value opens the drawer.
     */
    private void gotoSignUpOrDashboard() {
        if (AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) == null ||
                AppSession.get(getApplicationContext(), getString(R.string.user_id_key)).equalsIgnoreCase("blank_string_key")) {
            gotoSignUp();
        } else {
            gotoDrawerActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void mayRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // no need to ask permission below API level 23.
            authenticateDevice();
            return;
        }

        // Only fine location is checked here. Once it is granted, the flow continues without
        // asking again for coarse location.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            authenticateDevice();
            return;
        }

        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    void authenticateDevice() {
        // A fixed identifier is written to Constants.IMEI and to the session under "imeiKey".
        // Other screens read it from there, for example as the imei field of the challan request.
        Constants.IMEI = "000000000000000";
        AppSession.put(getApplicationContext(), "imeiKey", "" + Constants.IMEI);
        Log.e(getClass().getName(), "authenticate Constants.IMEI =" + Constants.IMEI);
        // Started once location is allowed: a listener registered before that gets no updates.
        startLocationService();
        gotoSignUpOrDashboard();
   }
    void startLocationService() {
        Intent locationService = new Intent(getApplicationContext(), LocationUpdateService.class);
        getApplicationContext().startService(locationService);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mayRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Both permissions start as granted, and the result arrays then overwrite them.
            // Example: if the result lists fine as denied, coarse stays granted, fine is denied,
            // and the denial dialog shows. If the arrays are empty, both keep their default values
            // and authenticateDevice runs.
            Map<String, Integer> perms = new HashMap<String, Integer>();

            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);

            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                authenticateDevice();
            } else {
                /* Permissions denied. Show permissions denied dialog */
                Utile.failureDialog(getString(R.string.permission_denied_message), this, true);
            }
        }
    }

}
