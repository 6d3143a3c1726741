package com.valletia.rasta;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valletia.rasta.stubs.StandInServer;
import com.valletia.rasta.utils.AppPreference;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.Utile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in backend, the user's session and place, and waiting for server calls. */
public class Jobs {

    /** Starts the stand-in backend (once per JVM) with its seed data only. */
    public static void startServer() {
        StandInServer.start();
        // Reset comes after start because the server is shared across the JVM: without it a test
        // would see bookings or changes left by an earlier test.
        StandInServer.reset();
    }

    /** An empty session: no user signed in. */
    public static Context freshSession() {
        // AppPreference and DatabaseHandler keep the preference file and database of the first test's
        // application: start from this one's.
        ReflectionHelpers.setStaticField(AppPreference.class, "userPreference", null);
        // Both statics are cleared before anything reads them. Building a screen before this call
        // would leave it bound to the previous test's files.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "databaseHandler", null);
        // districtId is a static that outlives each test, so it is set back to "1" every time;
        // otherwise a district chosen in one test would carry into the next.
        Utile.districtId = "1";
        return RuntimeEnvironment.getApplication();
    }

    /** The session of the seeded user (id 1, Ali Raza), in English, Lahore. */
    public static Context signIn() {
        // Starting from freshSession makes the values below land in this test's preferences rather
        // than those of an earlier application.
        Context context = freshSession();
        AppSession.put(context, context.getString(R.string.user_id_key), "1");
        AppSession.put(context, context.getString(R.string.name_key), "Ali Raza");
        AppSession.put(context, context.getString(R.string.cnic_key), "35202-1234567-1");
        AppSession.put(context, context.getString(R.string.email_key), "ali@example.com");
        AppSession.put(context, context.getString(R.string.contact_number_key), "03001234567");
        AppSession.put(context, context.getString(R.string.language), context.getString(R.string.english));
        AppSession.put(context, "imeiKey", "000000000000000");
        return context;
    }

    /** Gives the device a location fix, as its GPS would, with location permission granted. */
    public static void locate(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        // Permission is granted before any fix is simulated, so code that checks permission before
        // reading the location finds it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The GPS and network providers are both enabled and given the same coordinates, so the
        // app sees one place whichever provider it asks.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locations.setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            // The fix is stamped with the current clock, so its age is close to zero.
            fix.setTime(System.currentTimeMillis());
            locations.simulateLocation(fix);
        }
    }

    /** Runs the main looper until the condition holds, as the device would while a call is out. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is 20000 ms, that is 20 seconds from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass runs everything posted to the main looper, including results handed back
            // by work on other threads, and then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // The condition is tested before the clock, so a condition that comes true on the last
            // pass still passes. Only a pass that finds it false after 20 s fails with "timed
            // out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The 20 ms pause gives background threads time to make progress between passes.
                // Because the method declares no checked exception, an interrupt is rethrown as an
                // unchecked one.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
