/*
 * Checks the urban transport menu: which buttons show for a district, what the schedule buttons
 * start, and what each stop map draws. setUp runs the server, sign-in and a fix. click presses a
 * menu button and returns the intent it started, and open builds that screen and waits for its
 * map. menu must be assigned before click or open is called.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 urban transport: schedules in the browser, and the Metro, Speedo and LTC stop maps. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * The menu screen under test; click and open read it, so each test assigns it first.
     */
    private UrbanTransportActivity menu;

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        // Robolectric records the started activity instead of launching it, so the caller gets the
        // intent to inspect or build.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Starts the map screen the button opens and returns its map once ready. */
    private GoogleMap open(int id, Class<? extends Activity> screen) {
        Intent intent = click(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The map arrives through a callback, so mMap is polled until it is set before markers and
        // lines are read.
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        return ReflectionHelpers.getField(activity, "mMap");
    }

    @Test
    public void transportShowsSchedulesAndTheStopsOfEachLine() {
        // The location service has placed the device in Lahore.
        Context context = RuntimeEnvironment.getApplication();
        // District 1 is stored as the current district before the menu is built, and the Orange
        // Line button must then be visible.
        AppSession.put(context, context.getString(R.string.current_district_id), "1");
        Intent intent = PlacesAndStationsTest.tile(R.id.LL15);
        menu = Robolectric.buildActivity(UrbanTransportActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnOrangeLane).getVisibility());

        assertEquals("http://lahoreairport.com.pk/schedule.aspx", click(R.id.btnFlightSchedule).getDataString());
        assertEquals(Intent.ACTION_VIEW, click(R.id.btnTrainSchedule).getAction());
        assertEquals(OrangeLineActivity.class.getName(), click(R.id.btnOrangeLane).getComponent().getClassName());

        GoogleMap metro = open(R.id.btnMetro, MetroStationMapsActivity.class);
        assertEquals(1, metro.getPolylines().size());
        // The Metro map must draw one line and 27 markers. The first marker's title and exact
        // latitude pin down the order in which markers are added.
        assertEquals(27, metro.getMarkers().size());
        Marker first = metro.getMarkers().get(0);
        assertTrue(first.getTitle(), first.getTitle().contains("Shahdara"));
        assertEquals(31.615338, first.getPosition().latitude, 1e-6);

        GoogleMap speedo = open(R.id.btnSpeedo, SpeedoStationMapsActivity.class);
        assertEquals(1, speedo.getPolylines().size());
        assertTrue(speedo.getPolylines().get(0).getPoints().size() > 1);
        assertTrue(speedo.getMarkers().size() > 1);

        GoogleMap ltc = open(R.id.btnLTC, LTCStationMapsActivity.class);
        // The LTC map must show stops without any line.
        assertEquals(0, ltc.getPolylines().size());
        assertTrue(ltc.getMarkers().size() > 1);
    }

    @Test
    public void orangeAndMetroAreHiddenOutsideLahore() {
        for (String district : new String[]{"19", "2"}) {
            // Here the district goes through the static Utile.districtId instead of the session.
            // For both 19 and 2, Orange Line and Metro must be hidden while Speedo stays visible.
            Utile.districtId = district;
            menu = Robolectric.buildActivity(UrbanTransportActivity.class).setup().get();
            assertEquals(View.GONE, menu.findViewById(R.id.btnOrangeLane).getVisibility());
            assertEquals(View.GONE, menu.findViewById(R.id.btnMetro).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.btnSpeedo).getVisibility());
        }
    }
}
