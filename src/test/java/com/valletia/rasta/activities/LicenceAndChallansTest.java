/*
 * Drives the licence, challan and offence-code screens under Robolectric. Each test builds an
 * activity from an intent, waits with Jobs.idleUntil until the screen's asynchronous load has
 * filled its views, then reads the text back through the two text helpers. setUp must run before
 * every test: it starts the server, signs in to get the Context that forCnic needs for its extra
 * keys, and sets a location. Intents come either from AdvisoriesTest.fromTile or from forCnic with
 * a fixed CNIC. One test leaves the CNIC out to reach the prompt that asks for it.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceAndChallansTest {
    /**
     * Set by setUp from Jobs.signIn and used by forCnic and the no-CNIC test to resolve string
     * keys and build intents; it is null until setUp has run.
     */
    Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /**
     * Casts whatever the id finds to TextView. A missing id makes findViewById return null and
     * throws NullPointerException, and a view that is not a TextView throws ClassCastException, so
     * a wrong id fails the test instead of yielding a value.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's whole decor view, so ids in the activity's layout resolve the same way
     * as ids inside a single list row.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Puts the screen name under name_key and a fixed CNIC under cnic_key. Both keys are string
     * resources, so the activity finds the extras only if it reads them under the same resources.
     * The screen argument sets only the target component.
     */
    Intent forCnic(Class<?> screen, String name) {
        return new Intent(context, screen).putExtra(context.getString(R.string.name_key), name)
                .putExtra(context.getString(R.string.cnic_key), "35202-5555555-3");
    }

    @Test
    public void myLicenceShowsBothLicencesAndPoints() {
        MyLicenseDetailActivity screen = Robolectric.buildActivity(MyLicenseDetailActivity.class, AdvisoriesTest.fromTile(R.id.LL11)).setup().get();
        // Waits until both the status and the number are non-empty, because the load is
        // asynchronous and an earlier assertion would read empty text.
        Jobs.idleUntil(() -> text(screen, R.id.txtLicenseStatus).length() > 0 && text(screen, R.id.edtLicenseNo).length() > 0);
        assertEquals("3520212345671", text(screen, R.id.txtCNIC));
        assertEquals("National", text(screen, R.id.edtType));
        assertEquals("LHR-2019-001234", text(screen, R.id.edtLicenseNo));
        assertEquals("Points: 8", text(screen, R.id.txtPoints));
        assertEquals("License Status: Valid", text(screen, R.id.txtLicenseStatus));

        // The assertions right after this click have no wait, so the international licence must
        // already be held from the first load.
        screen.findViewById(R.id.radioInternational).performClick();
        assertEquals("Inter-National", text(screen, R.id.edtType));
        assertEquals("INT-LHR-000567", text(screen, R.id.edtLicenseNo));

        screen.findViewById(R.id.txtPointsMessage).performClick();
        // getNextStartedActivity returns the oldest unread started intent, so this checks that the
        // points message is the first thing here to start another screen.
        assertEquals(ViolationCodesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void myChallansShowsUnpaidThenPaid() {
        MyChallansActivity screen = Robolectric.buildActivity(MyChallansActivity.class, AdvisoriesTest.fromTile(R.id.LLMyChallan)).setup().get();
        ListView unpaid = screen.findViewById(R.id.listViewUnpaidChallan);
        // A non-null adapter is taken as the sign that the unpaid list has loaded; the count of 2
        // comes from the served data.
        Jobs.idleUntil(() -> unpaid.getAdapter() != null);
        assertEquals(2, unpaid.getAdapter().getCount());
        // Passing null as convertView makes the adapter inflate a fresh row, so row 0 is checked
        // without any layout pass of the list.
        View row = unpaid.getAdapter().getView(0, null, unpaid);
        assertEquals("LHR-T-1001", text(row, R.id.txtTicketNumber));
        assertEquals("Unpaid", text(row, R.id.txtStatus));

        // The paid list is read at once after the tab click, so its adapter must already exist
        // from the same load as the unpaid list.
        screen.findViewById(R.id.tabPaidChallan).performClick();
        ListView paid = screen.findViewById(R.id.listViewPaidChallan);
        assertEquals(View.VISIBLE, paid.getVisibility());
        assertEquals(View.GONE, unpaid.getVisibility());
        row = paid.getAdapter().getView(0, null, paid);
        assertEquals("LHR-T-0990", text(row, R.id.txtTicketNumber));
        assertEquals("Paid", text(row, R.id.txtStatus));
    }

    /** A citizen with neither licence nor challans, as the dashboard would open the two screens for her. */
    @Test
    public void noLicenceAndNoChallansShowTheirMessages() {
        // Name and CNIC extras are both present, but this CNIC has neither a licence nor challans
        // in the served data, so each screen takes its empty path.
        MyLicenseDetailActivity licence = Robolectric.buildActivity(MyLicenseDetailActivity.class,
                forCnic(MyLicenseDetailActivity.class, "My License")).setup().get();
        // The call's progress dialog shows first; the result replaces it.
        Jobs.idleUntil(() -> licence.getString(R.string.no_license_message).equals(BookingTest.alert()));
        // After BookingTest.ok() closes the alert, the licence screen must be finishing.
        BookingTest.ok();
        assertTrue(licence.isFinishing());

        MyChallansActivity challans = Robolectric.buildActivity(MyChallansActivity.class,
                forCnic(MyChallansActivity.class, "My Challans")).setup().get();
        // The unpaid message arrives as a toast after loading. The paid message is read straight
        // after the tab click, with no wait.
        Jobs.idleUntil(() -> "No unpaid challan found.".equals(ShadowToast.getTextOfLatestToast()));
        challans.findViewById(R.id.tabPaidChallan).performClick();
        assertEquals("No paid challan found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLicenceWithoutCnicAsksForOne() {
        // Only name_key is set, so the screen has no CNIC. The prompt is asserted straight after
        // setup without idling, so it must appear during creation.
        MyLicenseDetailActivity screen = Robolectric.buildActivity(MyLicenseDetailActivity.class,
                new Intent(context, MyLicenseDetailActivity.class).putExtra(context.getString(R.string.name_key), "My License")).setup().get();
        assertEquals(screen.getString(R.string.cnic_correct), BookingTest.alert());
    }

    @Test
    public void offenceCodesListTheirFinesAndPoints() {
        ViolationCodesActivity screen = Robolectric.buildActivity(ViolationCodesActivity.class, AdvisoriesTest.fromTile(R.id.LLOffenceList)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        Jobs.idleUntil(() -> list.getAdapter() != null);
        // Index 3 is the fourth of five codes; this one row is checked across code, English name,
        // motorcycle fine and car points.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("30", text(row, R.id.txtCodeNumber));
        assertEquals("Over speeding", text(row, R.id.txtViolationEnglish));
        assertEquals("300", text(row, R.id.txtMotorCycleAmount));
        assertEquals("4", text(row, R.id.txtCarJeepPoint));
    }
}
