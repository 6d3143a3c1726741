/*
 * Checks three map screens, for nearest banks, licence and test centres, and driving schools. Each
 * is built from its dashboard tile intent, and AdvisoriesTest.map waits until the GoogleMap holds
 * the given number of markers. The test then compares every marker's title, icon resource and
 * visibility as one list of strings. Tapping ll_show_hide reveals the legend check boxes, and each
 * click on a box flips the visibility of one kind of marker. The last two tests cover a refused
 * location permission and a fixed district id that overrides where the device is.
 */
package com.valletia.rasta.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 nearest banks, J25 licence and test centres, J27 driving schools: markers on the map. */
@RunWith(RobolectricTestRunner.class)
public class CentresMapsTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.5656, 74.3141); // Lahore
    }

    /** "title icon visible" of each marker, the user's own last. */
    private static List<String> shown(GoogleMap map) {
        // Each entry joins the title, the resource id the icon was made from, and the visibility.
        // A marker with no custom icon, such as the user's own, gives 0.
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers())
            out.add(m.getTitle() + " " + (m.getIcon() == null ? 0 : m.getIcon().getResourceId()) + " " + m.isVisible());
        return out;
    }

    @Test
    public void banksNearMe() {
        NearestBanksMapsActivity screen = Robolectric.buildActivity(NearestBanksMapsActivity.class, AdvisoriesTest.fromTile(R.id.LL3)).setup().get();
        // Three markers: the user's position and two banks, all in green.
        GoogleMap map = AdvisoriesTest.map(screen, 3);
        assertEquals(List.of("Your Location 0 true", "National Bank, Mall Road " + R.drawable.green_marker + " true",
                "National Bank, Gulberg " + R.drawable.green_marker + " true"), shown(map));
        // The camera is centred on the device's latitude to within 1e-9.
        assertEquals(31.5656, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void licenceCentresAndTheirCheckBoxes() {
        LicenceCenterMapsActivity screen = Robolectric.buildActivity(LicenceCenterMapsActivity.class, AdvisoriesTest.fromTile(R.id.LL8)).setup().get();
        GoogleMap map = AdvisoriesTest.map(screen, 4);
        // The padding spaces let each icon id slot between the title and the visibility in the
        // expected strings.
        String test = " " + R.drawable.blue_test_center + " ", school = " " + R.drawable.green_driving_school + " ";
        screen.findViewById(R.id.ll_show_hide).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_lagents).getVisibility());
        // One click on the driving-centre box hides only the school marker, while the test centres
        // stay visible.
        screen.findViewById(R.id.checkbox_driving_center).performClick();
        assertEquals(List.of("Your Location 0 true", "DLIMS Arfa Tower Test Centre" + test + "true", "Liberty Licence Centre" + test + "true",
                "Traffic Police Driving School Qila Gujjar Singh" + school + "false"), shown(map));
        // Turning test centres off and driving schools back on swaps which markers show.
        screen.findViewById(R.id.checkbox_test_center).performClick();
        screen.findViewById(R.id.checkbox_driving_center).performClick();
        assertEquals(List.of("Your Location 0 true", "DLIMS Arfa Tower Test Centre" + test + "false", "Liberty Licence Centre" + test + "false",
                "Traffic Police Driving School Qila Gujjar Singh" + school + "true"), shown(map));
    }

    @Test
    public void drivingSchoolsOfMyDistrictAndTheirCheckBoxes() {
        DrivingSchoolsMapsActivity screen = Robolectric.buildActivity(DrivingSchoolsMapsActivity.class, AdvisoriesTest.fromTile(R.id.LL10)).setup().get();
        GoogleMap map = AdvisoriesTest.map(screen, 3);
        String govt = " " + R.drawable.govt_school_marker_bg + " ", pvt = " " + R.drawable.private_school_marker_bg + " ";
        screen.findViewById(R.id.ll_show_hide).performClick();
        // On this screen checkbox_test_center governs the government school marker and
        // checkbox_license_center the private one, as the expected lists show.
        screen.findViewById(R.id.checkbox_test_center).performClick();
        assertEquals(List.of("Your Location 0 true", "Government Driving School Lahore" + govt + "false",
                "Al-Noor Private Driving School" + pvt + "true"), shown(map));
        // Re-ticking the first box and unticking the second reverses the visibilities.
        screen.findViewById(R.id.checkbox_test_center).performClick();
        screen.findViewById(R.id.checkbox_license_center).performClick();
        assertEquals(List.of("Your Location 0 true", "Government Driving School Lahore" + govt + "true",
                "Al-Noor Private Driving School" + pvt + "false"), shown(map));
    }

    @Test
    public void schoolsShowWhenLocationIsRefused() {
        // Both location permissions are refused before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DrivingSchoolsMapsActivity screen = Robolectric.buildActivity(DrivingSchoolsMapsActivity.class).setup().get();
        // Robolectric records the permission request but does not answer it, so the test waits for
        // the request and then delivers a denial for both permissions itself.
        Jobs.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Reads the screen's private mMap field by reflection. The schools must still be listed
        // even though no location is available.
        List<String> titles = PlacesAndStationsTest.visibleTitles(ReflectionHelpers.getField(screen, "mMap"));
        assertTrue(titles.toString(), titles.containsAll(List.of("Government Driving School Lahore", "Al-Noor Private Driving School")));
    }

    @Test
    public void inMultanCentresAndSchoolsAreMultansWhereverIAm() {
        // Utile.districtId is a static field read by the screens as they load, so it is set before
        // either screen is built.
        Utile.districtId = "2"; // centres are asked for at Multan's fixed place; schools by district
        GoogleMap map = AdvisoriesTest.map(Robolectric.buildActivity(LicenceCenterMapsActivity.class).setup().get(), 2);
        // Index 0 is the user's marker, so index 1 is the only centre, the one for Multan.
        assertEquals("Multan Test Centre", map.getMarkers().get(1).getTitle());
        DrivingSchoolsMapsActivity schools = Robolectric.buildActivity(DrivingSchoolsMapsActivity.class).setup().get();
        map = AdvisoriesTest.map(schools, 2);
        assertEquals("Government Driving School Multan", map.getMarkers().get(1).getTitle());
        assertEquals(View.GONE, schools.findViewById(R.id.ll_lagents_button).getVisibility()); // no private schools, no legend
    }
}
