/*
 * Opens the parking screen from a dashboard tile and checks both of its tabs against the same six
 * parkings. On the list tab, rows are bound one by one and must be in non-decreasing distance
 * order, and the first row opens a maps navigation intent. On the map tab, the markers carry the
 * same names and an info window with the same distance. The tab fragments are read from the
 * activity's fragmentArrayList field by reflection, and the map from the first fragment's mMap
 * field, so renaming either field breaks the test.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41 the nearest parkings on the map tab and, sorted by distance, on the list tab. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        // Gulberg, Lahore
        Jobs.locate(31.5204, 74.3487);
    }

    @Test
    public void parkingsShowOnTheMapAndInTheListNearestFirst() {
        Intent intent = PlacesAndStationsTest.tile(R.id.LL22);
        HotSpotActivity activity = Robolectric.buildActivity(HotSpotActivity.class, intent).setup().get();
        List<Fragment> tabs = ReflectionHelpers.getField(activity, "fragmentArrayList");

        // The list tab
        RecyclerView list = tabs.get(1).getView().findViewById(R.id.rv_restaurants_list);
        // Waits for all six items before switching tabs, because an earlier read could find no
        // adapter or a short count.
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        List<String> names = new ArrayList<>();
        List<String> miles = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // A fresh holder of view type 0 is created and bound for each position, so the rows
            // are read without any layout of the RecyclerView.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tv_hotspot_name)).getText().toString());
            miles.add(((TextView) row.itemView.findViewById(R.id.hotspot_distance)).getText().toString());
            // Each distance is parsed as a double and must be at least the one before it. Both
            // lists go into the message, so a failure shows the whole order, and position 0 has
            // nothing to compare with.
            assertTrue(names + " " + miles, i == 0 || Double.parseDouble(miles.get(i)) >= Double.parseDouble(miles.get(i - 1)));
            // Only the first row is clicked, so exactly one intent is queued: the navigation to
            // the nearest parking.
            if (i == 0)
                row.itemView.findViewById(R.id.ll_container).performClick();
        }
        assertEquals("Liberty Market Parking", names.get(0));
        assertEquals("Hussain Agahi Parking", names.get(5));
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        // The destination is a maps URL that puts latitude, longitude and then the parking name in
        // parentheses after daddr.
        assertEquals("http://maps.google.com/maps?daddr=31.5102,74.3441 (Liberty Market Parking)", navigate.getDataString());

        // The map tab, whose markers are drawn two seconds after the list arrives
        GoogleMap map = ReflectionHelpers.getField(tabs.get(0), "mMap");
        // Three seconds of virtual time covers the two-second delay before the markers are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Jobs.idleUntil(() -> map.getMarkers().size() == 6);
        Marker liberty = null;
        for (Marker m : map.getMarkers())
            if (m.getTitle().equals("Liberty Market Parking"))
                liberty = m;
        // The custom info window for the marker must show the same name and the same distance text
        // as the first list row.
        View window = map.getInfoWindowAdapter().getInfoWindow(liberty);
        assertEquals("Liberty Market Parking", ((TextView) window.findViewById(R.id.tv_location_name)).getText().toString());
        assertEquals(miles.get(0), ((TextView) window.findViewById(R.id.hotspot_distance)).getText().toString());
        // Clicking the info window also starts navigation; only the coordinate part of the URL is
        // checked here.
        map.clickInfoWindow(liberty);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?daddr=31.5102,74.3441"));
    }
}
