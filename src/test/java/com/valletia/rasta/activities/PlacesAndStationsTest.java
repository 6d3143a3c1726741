/*
 * Covers the important places map and the Orange Line stations map. tile builds the dashboard,
 * moves the clock on two seconds, clicks a tile and returns the started intent; ParkingTest reuses
 * it. Each map screen is built from its intent, and the test waits until the screen's mMap field,
 * read by reflection, is set. visibleTitles then lists the visible markers in the map's order, so
 * toggling a legend row or a checkbox shows up as titles disappearing and returning. One test
 * grants only coarse location before answering the request, to show that this alone still draws
 * the places and the user's marker.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 important places and J32 Orange Line stations: markers from the server, toggled by their boxes. */
@RunWith(RobolectricTestRunner.class)
public class PlacesAndStationsTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** The intent that a dashboard tile starts. */
    static Intent tile(int id) {
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Moves the clock on two seconds before the tile is clicked.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Hidden markers stay on the map, so the list is filtered by isVisible. It keeps the order of
     * getMarkers, which matters where a test compares against an ordered list.
     */
    static List<String> visibleTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers())
            if (m.isVisible())
                titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void importantPlacesShowByCategoryAndTheLegendHidesOne() {
        Intent intent = tile(R.id.LL12);
        assertEquals(ImportantPlacesMapsActivity.class.getName(), intent.getComponent().getClassName());
        ImportantPlacesMapsActivity activity = Robolectric.buildActivity(ImportantPlacesMapsActivity.class, intent).setup().get();
        // Polls mMap by reflection until it is non-null; the marker titles are read straight after
        // this.
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        GoogleMap map = ReflectionHelpers.getField(activity, "mMap");
        List<String> titles = visibleTitles(map);
        assertTrue(titles.toString(), titles.containsAll(List.of("Mayo Hospital", "Services Hospital", "Police Station Gulberg", "Lawrence Garden")));
        assertFalse(titles.contains("Nishtar Hospital"));

        // The show-hide bar reveals the legend list, whose row 0 is the hospitals category and
        // starts checked.
        activity.findViewById(R.id.ll_show_hide).performClick();
        ListView legend = activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, legend.getVisibility());
        View row = legend.getAdapter().getView(0, null, legend);
        CheckBox hospitals = row.findViewById(R.id.checkbox);
        assertTrue(hospitals.isChecked());
        // Unchecking hides only that category's markers, so the hospital goes while the police
        // station stays; the second click brings it back.
        hospitals.performClick();
        titles = visibleTitles(map);
        assertFalse(titles.contains("Mayo Hospital"));
        assertTrue(titles.contains("Police Station Gulberg"));
        hospitals.performClick();
        assertTrue(visibleTitles(map).contains("Mayo Hospital"));
    }

    @Test
    public void approximateLocationAloneIsEnoughForImportantPlaces() {
        // Both permissions start denied, so the screen must ask. Granting only coarse before the
        // answer is delivered means later permission checks see approximate location alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ImportantPlacesMapsActivity activity = Robolectric.buildActivity(ImportantPlacesMapsActivity.class).setup().get();
        Jobs.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // The user picks "approximate".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Results follow the order of the permissions that were asked for: the first is granted
        // and the second denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // No refusal shows (the last dialog is the closed loading one), and places and position are drawn.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        GoogleMap map = ReflectionHelpers.getField(activity, "mMap");
        // "Your Location" is the marker title checked for the device position, which must appear
        // alongside the places.
        assertTrue(visibleTitles(map).containsAll(List.of("Your Location", "Mayo Hospital", "Police Station Gulberg")));
    }

    @Test
    public void orangeLineStationsShowByGroupAndTheBoxesHideOne() {
        Intent intent = tile(R.id.LLBanner);
        OrangeLineActivity activity = Robolectric.buildActivity(OrangeLineActivity.class, intent).setup().get();
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        GoogleMap map = ReflectionHelpers.getField(activity, "mMap");
        // All seven station markers are visible before any box is toggled, and the camera must
        // start within 1e-6 of the asserted latitude.
        assertEquals(7, visibleTitles(map).size());
        assertEquals(31.5377616, map.getCameraPosition().target.latitude, 1e-6);

        // Toggling the blocked-route box hides the blocked station, while stations in the other
        // groups stay visible.
        activity.findViewById(R.id.checkbox_block_route).performClick();
        List<String> titles = visibleTitles(map);
        assertFalse(titles.contains("McLeod Road (blocked)"));
        assertTrue(titles.containsAll(List.of("Ali Town", "Kalma Chowk Metro", "Jail Road (alternate)")));
        activity.findViewById(R.id.checkbox_metro_stops).performClick();
        // After both boxes have been toggled, exactly these four stations remain, compared in the
        // map's marker order.
        assertEquals(List.of("Ali Town", "Chauburji", "Dera Gujran", "Jail Road (alternate)"), visibleTitles(map));
    }
}
