/*
 * Checks how the launcher routes. When permission is not yet granted it asks for location. After
 * the answer it starts LocationUpdateService only on a grant, then opens sign-up or the dashboard
 * according to the stored user. open builds the activity, checks the request, feeds the answer
 * back through onRequestPermissionsResult, and returns the one screen started afterwards,
 * asserting that no second screen follows. The last test grants permission beforehand, so no
 * request is made and routing happens during setup.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.services.LocationUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both location permissions, in the order passed to onRequestPermissionsResult, where each is
     * paired with the same answer.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Opens the launcher, answers its location request, and returns the one screen it then started. */
    private Intent open(int answer) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // The request code 0 checked here is the same code that is fed back to
        // onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Consuming this intent means the next read after the answer returns the routed screen and
        // not the permission screen.
        shadow.getNextStartedActivity(); // the system's permission screen
        main.onRequestPermissionsResult(0, LOCATION, new int[]{answer, answer});
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Compares two booleans. With PERMISSION_GRANTED the started service must be
        // LocationUpdateService. With a denial, either no service starts or the one that starts is
        // a different one.
        assertEquals(answer == PackageManager.PERMISSION_GRANTED, service != null
                && service.getComponent().getClassName().equals(LocationUpdateService.class.getName()));
        Intent next = shadow.getNextStartedActivity();
        assertNull("the next screen is started once", shadow.getNextStartedActivity());
        return next;
    }

    @Test
    public void newUserIsAskedForLocationThenSignsUp() {
        Jobs.freshSession();
        Intent next = open(PackageManager.PERMISSION_GRANTED);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedUserGoesToTheDashboardAndDenialShowsTheMessage() {
        Context context = Jobs.signIn();
        assertEquals(DrawerActivity.class.getName(), open(PackageManager.PERMISSION_GRANTED).getComponent().getClassName());

        // On denial no screen starts, so open returns null, and the denial message is read from
        // the latest alert instead.
        assertNull(open(PackageManager.PERMISSION_DENIED));
        assertEquals(context.getString(R.string.permission_denied_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void grantedPermissionRoutesWithoutAskingAndBlankUserSignsUp() {
        Context context = Jobs.freshSession();
        // With this value stored under user_id_key, the launcher is expected to route to sign-up,
        // as it does for a new user.
        com.valletia.rasta.utils.AppSession.put(context, context.getString(R.string.user_id_key), "blank_string_key");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null confirms that no permission request was made when both permissions were already
        // granted.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(SignUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
