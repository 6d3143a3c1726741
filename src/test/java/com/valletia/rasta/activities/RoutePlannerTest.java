/*
 * Drives the route-planning map screen end to end: a location fix, place suggestions in two
 * autocomplete fields, then a tap on the route button that should leave one polyline and a
 * destination marker on the map. The helper pick types a query, waits for the adapter to fill,
 * opens the drop-down, clicks its first row through the popup field read by reflection, then idles
 * so the work that follows the pick can run on the main looper. The first test sends the fix
 * before building the activity. The second sends it only after the map is ready.
 */
package com.valletia.rasta.activities;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The route planner: source and destination from the place search, then the driving route on the map. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest {

    /** Types into the field and taps the first suggestion. */
    static void pick(AutoCompleteTextView field, String typed, String suggestion) {
        field.setText(typed);
        // The adapter fills asynchronously after setText, so the drop-down is opened only once it
        // has at least one row; opened earlier, item 0 could be missing.
        Jobs.idleUntil(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        // A short timed idle lets the popup lay out its list before the first row is read and
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(suggestion, field.getAdapter().getItem(0).toString());
        // The tap on the suggestion in the drop-down
        ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).performItemClick(0);
        assertEquals(suggestion, field.getText().toString());
        // The place's details arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrivingRouteBetweenTwoPickedPlacesIsDrawn() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.5204, 74.3487);
        TrafficUpdatesMapsActivity activity = Robolectric.buildActivity(TrafficUpdatesMapsActivity.class).setup().get();
        // The map arrives through a callback, so the test polls the activity's mMap field instead
        // of using it right after setup.
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        // The device's own address fills the source field from a worker thread.
        AutoCompleteTextView source = activity.findViewById(R.id.sourceAutoCompleteTextView);
        Jobs.idleUntil(() -> source.getText().length() > 0);
        assertEquals("Police Station Gulberg, Lahore, Pakistan", source.getText().toString());
        pick(source, "Badshahi", "Badshahi Mosque, Walled City, Lahore, Pakistan");
        pick(activity.findViewById(R.id.desAutoCompleteTextView), "Liberty", "Liberty Market, Gulberg III, Lahore, Pakistan");
        // The route is asked for only after both fields hold a picked suggestion.
        activity.findViewById(R.id.btnRoute).performClick();

        GoogleMap map = ReflectionHelpers.getField(activity, "mMap");
        // The route is drawn after the request returns, so the test waits for the single polyline
        // before reading its points.
        Jobs.idleUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Only the ends are checked, each with a 1e-4 degree tolerance, which is about 11 m of
        // latitude: the first point's latitude and the last point's longitude.
        assertEquals(31.5882, route.get(0).latitude, 1e-4);
        assertEquals(74.3441, route.get(route.size() - 1).longitude, 1e-4);
        // The destination marker is expected to be the last one added to the map.
        assertEquals("Destination", map.getMarkers().get(map.getMarkers().size() - 1).getTitle());
    }

    @Test
    public void beforeTheMapAndTheFirstFixThePanelFoldsAndTheSourceWaitsForTheFix() {
        Jobs.startServer();
        Jobs.signIn();
        // Built only up to resume, without visible(), so the panel can be tapped while mMap is
        // still unset; visible() is called afterwards.
        ActivityController<TrafficUpdatesMapsActivity> screen = Robolectric.buildActivity(TrafficUpdatesMapsActivity.class).create().start().resume();
        TrafficUpdatesMapsActivity activity = screen.get();
        AutoCompleteTextView source = activity.findViewById(R.id.sourceAutoCompleteTextView);
        // The panel is tapped while the map is still loading.
        activity.findViewById(R.id.ll_show_hide).performClick();
        // Folding the panel makes the source field INVISIBLE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, source.getVisibility());
        screen.visible();
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        // The first fix arrives after the map: the source is the device's address, not that of 0,0.
        Jobs.locate(31.5204, 74.3487);
        Jobs.idleUntil(() -> source.getText().length() > 0);
        assertEquals("Police Station Gulberg, Lahore, Pakistan", source.getText().toString());
    }
}
