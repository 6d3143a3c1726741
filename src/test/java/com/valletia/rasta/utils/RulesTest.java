/*
 * Runs under Robolectric and pins down rules that other code depends on. It checks which stored
 * district holds a point by radius, the distance in metres between two points, and the all-zero
 * and email checks in Utile.
 */
package com.valletia.rasta.utils;

import android.content.Context;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.services.LocationUpdateServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 3: the rules that several jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void districtOfALocationByRadius() {
        // Districts are stored and then loaded before any lookup, so the ids expected below depend
        // on the set storeDistricts writes.
        Context context = Jobs.freshSession();
        LocationUpdateServiceTest.storeDistricts(context);
        LatLongArea.loadDistricts(context);
        assertEquals(1, LatLongArea.getDistrictID(context, 31.52, 74.35));
        // Lahore's radius is 30 km: 0.26 degrees of latitude (about 28.9 km) is inside, 0.28 (31.2 km) is not.
        assertEquals(1, LatLongArea.getDistrictID(context, 31.78, 74.35));
        assertEquals(0, LatLongArea.getDistrictID(context, 31.80, 74.35));
        assertEquals(2, LatLongArea.getDistrictID(context, 30.20, 71.47));
        assertEquals(0, LatLongArea.getDistrictID(context, 24.86, 67.01));
    }

    @Test
    public void distanceInMetres() {
        // One degree along a meridian: 111319.5 is 6378137 × π / 180, so this expects a sphere of
        // radius 6378137 m, to within 1 m.
        assertEquals(111319.5, Utile.getDistance(31, 74, 32, 74), 1);
        assertEquals(0, Utile.getDistance(31.52, 74.35, 31.52, 74.35), 0);
    }

    @Test
    public void cnicAndEmailChecks() {
        // Expects dashes to be skipped: both all-zero forms pass, and one non-zero digit fails.
        assertTrue(Utile.strAllZero("00000-0000000-0"));
        assertTrue(Utile.strAllZero("00000000000"));
        assertFalse(Utile.strAllZero("35202-1234567-1"));
        assertFalse(Utile.strAllZero("00000-0000000-1"));
        assertTrue(Utile.isValidEmail("ali.raza@example.com"));
        assertFalse(Utile.isValidEmail("ali.raza@"));
        assertFalse(Utile.isValidEmail("ali raza@example.com"));
        // Empty and null input must give false rather than throw.
        assertFalse(Utile.isValidEmail(""));
        assertFalse(Utile.isValidEmail(null));
    }
}
