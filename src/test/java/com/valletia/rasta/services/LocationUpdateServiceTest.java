/*
 * Follows the path from the launcher's permission result to the location service, and from a new
 * fix to the district that gets uploaded. storeDistricts writes two districts into the local
 * database, and serverUser reads the seeded user back with a POST; other tests call both. The
 * service must start only after location is granted. A fix in the second district must then end
 * with that id in the session and on the server.
 */
package com.valletia.rasta.services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.MainActivity;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.ServerCalls;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J3: the background service finds the district of a location fix and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {

    /** The districts as the dashboard stores them from the app info call. */
    public static void storeDistricts(Context context) {
        // Clearing Constants.DISTRICTSINFO_LIST first means a list cached earlier cannot hide the
        // rows saved here.
        Constants.DISTRICTSINFO_LIST = null;
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        // The database is opened before the saves and closed after them.
        db.openDatabase();
        db.saveOrUpdateDistrictsInfo(new DistrictInfo("1", "Lahore", "31.52", "74.35", "30000"));
        db.saveOrUpdateDistrictsInfo(new DistrictInfo("2", "Multan", "30.1575", "71.5249", "25000"));
        db.closeDatabase();
    }

    /** The seeded user as the stand-in backend holds it. */
    public static JSONObject serverUser() throws JSONException {
        Map<String, String> who = new HashMap<>();
        who.put("user_id", "1");
        // Posts user_id 1 with an empty third argument and returns the data.user object of the
        // reply; a reply without those keys throws JSONException.
        return new JSONObject(ServerCalls.POST(KeysHidden.readUrl() + "api/check_userID/", who, "")).getJSONObject("data").getJSONObject("user");
    }

    @Test
    public void fixInAnotherDistrictIsUploaded() throws JSONException {
        Jobs.startServer();
        Context context = Jobs.signIn();
        storeDistricts(context);
        Application app = RuntimeEnvironment.getApplication();

        // The launcher asks for location first; a device gives no updates to a listener registered
        // before the user allows it, so the service must not start before the answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No service may be started while the permission request is unanswered.
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is registered before the result is delivered, so any check the activity makes
        // also sees it; request code 0 is passed.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and given one start command.
        Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);

        Jobs.locate(30.20, 71.47); // in Multan, about 7 km from its centre
        // The fix is far nearer the second stored district's centre than the first's, so the test
        // waits until pre_district_id holds 2.
        Jobs.idleUntil(() -> "2".equals(AppSession.get(context, context.getString(R.string.pre_district_id))));

        // The server's copy of the user must then hold district 2 as well.
        assertEquals("2", serverUser().getString("districtID"));
    }
}
