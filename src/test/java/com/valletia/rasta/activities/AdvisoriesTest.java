package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.NotificationCount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 traffic advisories near me, J13 advisories on a map. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoriesTest {

    /**
     * Holds the signed-in application returned by Jobs.signIn in setUp, which is used for
     * resources, counters and the session.
     */
    private Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
        // The location is set before any screen is built, so the distances that screens compute
        // are measured from this point.
        Jobs.locate(31.5656, 74.3141); // on Mall Road, Lahore
    }

    /** The dashboard tile's intent (taps closer than 1 s apart are ignored, so the clock moves on first). */
    static Intent fromTile(int tile) {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Two seconds of looper time is more than the one-second tap guard, and it also lets the
        // dashboard's startup calls finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawer.findViewById(tile).performClick();
        // The started intent is only recorded, not launched, so callers build the target activity
        // from it themselves.
        return shadowOf(drawer).getNextStartedActivity();
    }

    /** The map a screen's SupportMapFragment hands out, once its markers are there. */
    static GoogleMap map(androidx.fragment.app.FragmentActivity activity, int markers) {
        // A one-element array is used because the lambda cannot assign a local variable; the async
        // callback fills slot 0.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The wait covers both the callback and the markers, since markers may be added after the
        // map is handed out.
        Jobs.idleUntil(() -> map[0] != null && map[0].getMarkers().size() == markers);
        return map[0];
    }

    private NotificationsActivity open(Intent intent) {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The adapter stays null until the server's answer is bound. Waiting here ensures later
        // reads see the loaded list.
        Jobs.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    private static String[] titles(NotificationsActivity screen) {
        ListView list = screen.findViewById(R.id.listView);
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString();
        return titles;
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void advisoriesOfMyDistrictFilteredByDistanceAndDay() {
        // One unread traffic count is preset so that opening the list has something to mark and
        // then clear.
        NotificationCount.setTraficCount(context, 1);
        NotificationsActivity screen = open(fromTile(R.id.LL1));
        ListView list = screen.findViewById(R.id.listView);
        Spinner distance = screen.findViewById(R.id.spinnerEventsTime);
        View none = screen.findViewById(R.id.textViewNoTrafficAdvisory);

        // With no filters the list holds today's two advisories, in the server's order.
        assertArrayEquals(new String[]{"Procession on Mall Road", "Road works on Canal Road"}, titles(screen));
        // the one unread advisory is marked, and the counter is cleared
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.textCount).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.textCount).getVisibility());
        assertEquals(0, NotificationCount.getTraficCount(context));

        // Position 1 drops the farther advisory and position 3 brings both back, so the spinner
        // positions are ordered by distance limit.
        pick(distance, 1); // Canal Road is about 7 km away
        assertArrayEquals(new String[]{"Procession on Mall Road"}, titles(screen));
        pick(distance, 3);
        assertEquals(2, list.getAdapter().getCount());
        // Checking the box switches the list to upcoming advisories. Under the distance filter
        // still set at position 3, the one with no place is dropped, leaving one.
        screen.findViewById(R.id.checkbox_upcomings).performClick(); // the marathon has no place, so no distance
        assertArrayEquals(new String[]{"Cricket match at Gaddafi Stadium"}, titles(screen));
        pick(distance, 2); // Gaddafi Stadium is about 6 km away
        assertEquals(0, list.getAdapter().getCount());
        // An empty filtered list shows the no-advisory text instead of rows.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(context.getString(R.string.no_travel_advisory), ((TextView) none).getText().toString());
        // Position 0 applies no distance limit, so both upcoming advisories return, including the
        // one without a place.
        pick(distance, 0);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.textViewShare).performClick();
        // The share button starts a chooser, and the SEND intent sits inside it as EXTRA_INTENT.
        // The shared text is the row's area.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ferozepur Road", send.getStringExtra(Intent.EXTRA_TEXT));

        // The button only pops up the menu. The items are then driven through onMenuItemClick with
        // fake items, which returns true when it handles them.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.btnSettings).performClick(); // opens the menu
        assertTrue(screen.onMenuItemClick(new RoboMenuItem(R.id.help)));
        assertEquals(context.getString(R.string.help_traffic_Advisory),
                shadowOf(screen).getNextStartedActivity().getStringExtra(context.getString(R.string.help_text)));
        assertTrue(screen.onMenuItemClick(new RoboMenuItem(R.id.notificationSettings)));
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row the list hands back on a scroll, bound to the next advisory. */
    private static String recycled(NotificationsActivity screen, int id) {
        ListView list = screen.findViewById(R.id.listView);
        // Passing row 0's view as convertView makes the adapter rebind it to advisory 1, as a
        // scroll would. Any field that advisory 1 lacks must come out empty, not keep row 0's
        // text.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnAdvisorysDetails() {
        NotificationsActivity screen = open(new Intent(context, NotificationsActivity.class));
        // In the upcoming list the marathon is at position 1, so it is the advisory bound into the
        // recycled view.
        screen.findViewById(R.id.checkbox_upcomings).performClick(); // the marathon has no event or congestion level
        assertEquals("Marathon", recycled(screen, R.id.txtTitle));
        assertEquals("", recycled(screen, R.id.textViewEvent));
        assertEquals("", recycled(screen, R.id.textViewCongestionLevel));

        AppSession.put(context, context.getString(R.string.language), context.getString(R.string.urdu));
        // A new screen is opened after switching to Urdu, so the rows are built with the Urdu
        // fields.
        NotificationsActivity urdu = open(new Intent(context, NotificationsActivity.class)); // Canal Road has no Urdu text
        assertEquals("", recycled(urdu, R.id.txtTitle_urdu));
        assertEquals("", recycled(urdu, R.id.textViewTime_urdu));
        assertEquals("", recycled(urdu, R.id.textViewArea_urdu));
    }

    @Test
    public void advisoriesOnTheMapAndOneAdvisorysPlace() {
        NotificationsActivity screen = open(new Intent(context, NotificationsActivity.class));
        screen.findViewById(R.id.checkbox_upcomings).performClick(); // the map shows today's, whatever the list shows
        assertTrue(screen.onMenuItemClick(new RoboMenuItem(R.id.map)));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        NotificationsMapsActivity all = Robolectric.buildActivity(NotificationsMapsActivity.class, intent).setup().get();
        // The map screen must end up with exactly two markers, the count of today's advisories.
        GoogleMap map = map(all, 2);
        List<Marker> markers = map.getMarkers();
        assertEquals("Mall Road", markers.get(0).getTitle());
        assertEquals("Canal Road", markers.get(1).getTitle());
        assertEquals(R.drawable.orange_marker, markers.get(1).getIcon().getResourceId());
        // The camera is centred on the point set in setUp, at zoom 12.
        assertEquals(31.5656, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(12f, map.getCameraPosition().zoom, 0);

        ListView list = screen.findViewById(R.id.listView);
        // The map-location link on row 0 opens a map of that advisory alone.
        list.getAdapter().getView(0, null, list).findViewById(R.id.textViewMapLocation).performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        TravelAdviseryLocationMapsActivity one = Robolectric.buildActivity(TravelAdviseryLocationMapsActivity.class, intent).setup().get();
        map = map(one, 1);
        assertEquals("Ferozepur Road", map.getMarkers().get(0).getTitle());
        assertEquals(31.5134, map.getCameraPosition().target.latitude, 1e-9);
        // The single-advisory map centres on the advisory's own point at a closer zoom of 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void offlineTheListClosesAfterItsMessage() {
        // With no active network the app sees itself as offline when the screen starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.net_fail_message), shadowOf(dialog).getMessage().toString());
        // The screen stays open while the message is shown and finishes only once the positive
        // button has been pressed and the looper has run.
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
