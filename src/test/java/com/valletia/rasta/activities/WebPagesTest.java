/*
 * Checks that dashboard tiles start the in-app web page with the right address and heading, that
 * only some pages offer help, and that the syllabus tile goes to the browser instead. openTile
 * waits past the tile debounce, clicks the tile, checks the intent's url extra, builds the page
 * from that intent, then checks the URL it loaded and its heading.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J33, J34, J36: dashboard tiles open web pages in the app; J37: the syllabus opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebViewActivity openTile(DrawerActivity drawer, int tile, int title, String url) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tiles' one-second debounce
        drawer.findViewById(tile).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The URL must reach both the intent extra and the web view's last load.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView heading = page.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        assertEquals(page.getString(title), heading.getText().toString());
        return page;
    }

    @Test
    public void tilesOpenTheirPages() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();

        WebViewActivity verify = openTile(drawer, R.id.LL13, R.string.verify_license, KeysHidden.readVerifyLicenseUrl());
        // The help button starts the help screen, passing the page's own help text under the key
        // named by the help_text string.
        verify.getSupportActionBar().getCustomView().findViewById(R.id.btnHelp).performClick();
        Intent help = shadowOf(verify).getNextStartedActivity();
        assertEquals(ScreenHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(verify.getString(R.string.help_verify_license), help.getStringExtra(verify.getString(R.string.help_text)));

        openTile(drawer, R.id.LL14, R.string.track_license_delivery, KeysHidden.readTrackingLicenseUrl());
        WebViewActivity vehicle = openTile(drawer, R.id.LL16, R.string.my_car, "http://www.mtmis.excise-punjab.gov.pk/");
        // The vehicle page must hide its help button.
        assertEquals(View.GONE, vehicle.getSupportActionBar().getCustomView().findViewById(R.id.btnHelp).getVisibility());

        // Another second passes first, or the debounce could swallow this tap so soon after the
        // previous tile.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.findViewById(R.id.LL17).performClick();
        Intent syllabus = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, syllabus.getAction());
        // The syllabus is an ACTION_VIEW intent on readUrl plus a fixed path, not a
        // WebViewActivity page.
        assertEquals(Uri.parse(KeysHidden.readUrl() + "Syllabus/Final"), syllabus.getData());
    }
}
