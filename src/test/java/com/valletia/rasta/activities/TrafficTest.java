/*
 * Checks the live-traffic screen opened from a dashboard tile: its web view loads a traffic map
 * centred on the last fix, a panel toggles the legend, and a hint dialog keeps appearing until the
 * user declines it.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 live traffic around me. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @Test
    public void trafficMapAtMyPlaceWithLegendAndHint() {
        Jobs.startServer();
        Context context = Jobs.signIn();
        Jobs.locate(31.5656, 74.3141);
        // The intent comes from AdvisoriesTest.fromTile for tile LL2. The fix sent just before
        // supplies the coordinates in the loaded URL, here 31.5656,74.3141 at zoom 17.
        TrafficUpdatesActivity screen = Robolectric.buildActivity(TrafficUpdatesActivity.class, AdvisoriesTest.fromTile(R.id.LL2)).setup().get();
        assertEquals("https://maps.google.com/maps/@31.5656,74.3141,17z/data=!5m1!1e1",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());

        View legend = screen.findViewById(R.id.ll_lagents);
        // Each tap flips the legend between GONE and VISIBLE, and the down arrow is shown only
        // while the legend is hidden.
        screen.findViewById(R.id.ll_show_hide).performClick();
        assertEquals(View.GONE, legend.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageViewDownArrow).getVisibility());
        screen.findViewById(R.id.ll_show_hide).performClick();
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageViewDownArrow).getVisibility());

        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.dont_show_again_traffic_map_msg), shadowOf(hint).getMessage().toString());
        // After the looper runs, the choice must have been stored, so a second instance skips the
        // hint.
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // don't show again
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(TrafficUpdatesActivity.class).setup();
        // With no hint, the latest dialog is the progress dialog. It must be showing and must
        // close by itself, and the test waits until it does.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog(); // no hint this time
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Jobs.idleUntil(() -> !progress.isShowing()); // gone after 3 s
    }
}
