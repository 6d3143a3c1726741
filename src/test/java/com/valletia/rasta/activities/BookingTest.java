/*
 * Drives the test-booking screen under Robolectric against the server that Jobs starts. It checks
 * that a driving test and a learner permit can be booked and then appear in the appointments list,
 * and that missing centres and bad input are refused. Each test opens the tests menu, taps a
 * booking button and builds the booking activity from the captured intent. It then waits for the
 * spinners to fill and the progress dialog to close before it picks a centre, day and slot and
 * submits. The static helpers read and dismiss the latest dialog that ShadowDialog tracks, so
 * every step that calls the server is followed by settle() before an alert is read.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.applandeo.materialcalendarview.CalendarView;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.appointments.MyAppointmentsActivity;
import com.valletia.rasta.activities.etesting.BookTestActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.valletia.rasta.activities.LicenceAndChallansTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() {
        // Runs before each test, in this order: start the server the screens call, sign in, then
        // fix the device location.
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** Idles until no progress dialog is up, i.e. the screen's server calls have answered. */
    static void settle() {
        // The condition holds when the latest dialog is not a ProgressDialog, which includes there
        // being no dialog at all because instanceof is false for null, or when it is one that has
        // been dismissed.
        Jobs.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The message of the alert on screen, or null. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog is not an AlertDialog or is no longer showing. The
        // assertTrue calls pass this text as their failure message, so a wrong alert is printed.
        return d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : null;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
     * throws. It then hands over to Jobs.idleUntil with a condition that already holds.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.idleUntil(() -> true);
    }

    static Calendar nextWeekday() {
        // Starts from tomorrow, never today, and skips weekends. From a Friday, one day gives
        // Saturday, two give Sunday and three give Monday, which is returned.
        Calendar day = Calendar.getInstance();
        do day.add(Calendar.DATE, 1);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return day;
    }

    /** Taps the day's cell in the calendar dialog. */
    static void pickDay(Dialog dialog, Calendar day) throws Exception {
        CalendarView calendar = dialog.findViewById(R.id.calendarView);
        // Moving the calendar to the day's month comes first, so that the cells for that day exist
        // before they are searched.
        calendar.setDate(day);
        Jobs.idleUntil(() -> true);
        // Matches on the yyyyMMdd string, so the time of day in the Calendar does not matter. The
        // assertion fails if no cell carries that date.
        assertTrue(tapDay(calendar, new SimpleDateFormat("yyyyMMdd").format(day.getTime())));
    }

    /**
     * A depth-first search through the view tree. Each AdapterView's items are formatted as
     * yyyyMMdd, so they must be Dates or Numbers for DateFormat.format. The first match is clicked
     * with a fresh view from the adapter, using i as both position and id.
     */
    static boolean tapDay(View v, String day) {
        if (v instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) v;
            for (int i = 0; i < grid.getCount(); i++) {
                if (new SimpleDateFormat("yyyyMMdd").format(grid.getItemAtPosition(i)).equals(day)) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                    return true;
                }
            }
        }
        // An AdapterView with no matching item still has its children searched. The method returns
        // false only when no branch matched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (tapDay(((ViewGroup) v).getChildAt(i), day)) return true;
        return false;
    }

    /** Opens the booking screen from the tests menu and waits for its districts and centres. */
    static BookTestActivity2 booking(int button) {
        // Opens the tests menu with the intent that AdvisoriesTest.fromTile builds for tile LL5,
        // taps the given button, and builds the booking screen from the intent the menu started.
        TestsActivity menu = Robolectric.buildActivity(TestsActivity.class, AdvisoriesTest.fromTile(R.id.LL5)).setup().get();
        menu.findViewById(button).performClick();
        BookTestActivity2 screen = Robolectric.buildActivity(BookTestActivity2.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Spinner centres = screen.findViewById(R.id.spinnerCenters);
        // A non-empty centre spinner shows that the district and centre lists have arrived.
        // settle() then waits out any progress dialog still open.
        Jobs.idleUntil(() -> centres.getCount() > 0);
        settle();
        return screen;
    }

    /**
     * Returns whatever dialog the date tap raised: the calendar when days are available, or an
     * alert otherwise.
     */
    static Dialog calendar(BookTestActivity2 screen) {
        screen.findViewById(R.id.txtDate).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drivingTestIsBookedAndListedInMyAppointments() throws Exception {
        BookTestActivity2 screen = booking(R.id.btnDrivingTestAppoint);
        assertEquals("DLIMS Arfa Tower", ((Spinner) screen.findViewById(R.id.spinnerCenters)).getSelectedItem().toString());
        // radio2 is the option whose instruction text begins with "Car test".
        screen.findViewById(R.id.radio2).performClick();
        settle();
        assertTrue(text(screen, R.id.tvInstruction).startsWith("Car test"));
        Calendar day = nextWeekday();
        pickDay(calendar(screen), day);
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), text(screen, R.id.txtDate));
        Spinner slots = screen.findViewById(R.id.spinnerTimeSlot);
        // Four slots are offered. Index 2, the third slot, is the one whose time the confirmation
        // alert ends with.
        assertEquals(4, slots.getCount());
        slots.setSelection(2);
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(alert(), alert().endsWith("11:00 AM - 12:00 PM."));
        // the screen does not write the CNIC to the device log
        assertTrue(ShadowLog.getLogsForTag(BookTestActivity2.class.getName()).stream().noneMatch(log -> log.msg.contains("1234567")));

        // A fresh appointments screen loads from the server, and the row that AppointmentsTest.row
        // picks shows the booked slot.
        MyAppointmentsActivity mine = Robolectric.buildActivity(MyAppointmentsActivity.class).setup().get();
        assertEquals("11:00 AM - 12:00 PM", text(AppointmentsTest.row(mine), R.id.tvTime));
    }

    @Test
    public void learnerPermitIsBookedForTheChosenLicenceType() throws Exception {
        BookTestActivity2 screen = booking(R.id.btnLearnerPermit);
        Spinner types = screen.findViewById(R.id.spinnerLicenseType);
        assertEquals(4, types.getCount());
        // Licence type index 1 is the type that later shows as "Car" in the appointments list.
        // Choosing it reloads the centres, which narrow to two.
        types.setSelection(1);
        settle();
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerCenters)).getCount());
        pickDay(calendar(screen), nextWeekday());
        ((Spinner) screen.findViewById(R.id.spinnerGender)).setSelection(1);
        // Gender is set before submitting, since the booking needs a centre, a day and a gender as
        // well as the type.
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(alert(), alert().startsWith("Your appointment is booked"));

        MyAppointmentsActivity mine = Robolectric.buildActivity(MyAppointmentsActivity.class).setup().get();
        assertEquals("Car", text(AppointmentsTest.row(mine), R.id.tvLicenseType));
    }

    @Test
    public void districtWithoutCentresHasNoCalendar() {
        BookTestActivity2 screen = booking(R.id.btnDrivingTestAppoint);
        // Gujranwala has no test centre: the days of Lahore's centre go with it
        ((Spinner) screen.findViewById(R.id.spinnerDistrict)).setSelection(3);
        settle();
        // With no centre the spinner is empty, and the date tap raises an alert instead of the
        // calendar.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinnerCenters)).getCount());
        calendar(screen);
        assertEquals("Calendar is not available against selected data.", alert());
    }

    @Test
    public void bookingChecksItsInput() throws Exception {
        BookTestActivity2 screen = booking(R.id.btnDrivingTestAppoint);
        // Submitting with nothing chosen is refused at once with no server call, so no settle() is
        // needed. The time slot is the first thing checked.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select time slot", alert());
        ok();

        Calendar saturday = Calendar.getInstance();
        // The next Saturday strictly after today.
        do saturday.add(Calendar.DATE, 1); while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        Dialog calendar = calendar(screen);
        pickDay(calendar, saturday);
        // A weekend day raises an alert but leaves the calendar open. After ok(), the same dialog
        // is used again to pick a weekday, which closes it.
        assertEquals("Please select available day.", alert());
        ok();
        pickDay(calendar, nextWeekday());
        assertFalse(calendar.isShowing());

        EditText cnic = screen.findViewById(R.id.edtCNIC);
        // Ten digits fail the local CNIC check before any request is made.
        cnic.setText("3520212345");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.cnic_correct), alert());
        ok();
        // Thirteen digits pass the local check, so the request goes out and settle() waits for the
        // server's "not found" answer.
        cnic.setText("1111111111111");
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("not found", alert());
    }
}
