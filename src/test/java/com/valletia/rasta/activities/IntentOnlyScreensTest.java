/*
 * Checks screens reached by intent: CNIC entry that opens licence or challan details and may
 * remember the number, the older test booking reached from the TestAppointmentActivity menu, and
 * the vehicle record screen. setUp keeps the Context returned by signing in and uses it to build
 * intents and to look up extra keys. The booking tests share pickDate and oldBooking and rely on
 * BookingTest to settle pending work, read the latest alert and dismiss it.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.etesting.TestAppointmentActivity;
import com.valletia.rasta.model.FetchInfo;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.valletia.rasta.activities.LicenceAndChallansTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentOnlyScreensTest {
    /**
     * This Context comes from Jobs.signIn in setUp; it is used to build intents and to resolve
     * string resource keys.
     */
    Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    MyCnicActivity myCnic(String name) {
        // The name extra decides where a search leads: "My License" opens MyLicenseDetailActivity
        // and "My Challans" opens MyChallansActivity.
        return Robolectric.buildActivity(MyCnicActivity.class,
                new Intent(context, MyCnicActivity.class).putExtra(context.getString(R.string.name_key), name)).setup().get();
    }

    @Test
    public void typedCnicOpensLicenceOrChallansAndIsRemembered() {
        MyCnicActivity screen = myCnic("My License");
        EditText cnic = screen.findViewById(R.id.edtCNIC);
        // A 9-digit entry is rejected with the cnic_correct toast and starts nothing.
        cnic.setText("352029876");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(screen.getString(R.string.cnic_correct), ShadowToast.getTextOfLatestToast());
        cnic.setText("3520298765432");
        screen.findViewById(R.id.btnSearch).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyLicenseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The 13 accepted digits are passed on split 5-7-1 with dashes: "3520298765432" becomes
        // "35202-9876543-2".
        assertEquals("35202-9876543-2", opened.getStringExtra(context.getString(R.string.cnic_key)));
        screen.onBackPressed();

        screen = myCnic("My Challans");
        // The next screen, even one opened under the other name, is prefilled with the remembered
        // number.
        assertEquals("35202-9876543-2", ((EditText) screen.findViewById(R.id.edtCNIC)).getText().toString());
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(MyChallansActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Clicking the remember box turns it off here, so the next screen starts empty and
        // unchecked.
        screen.findViewById(R.id.checkboxRemember).performClick();
        screen.onBackPressed();

        screen = myCnic("My License");
        assertEquals("", ((EditText) screen.findViewById(R.id.edtCNIC)).getText().toString());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkboxRemember)).isChecked());
    }

    /** Picks in the date dialog the next date that falls on the given weekday. */
    static void pickDate(BookTestActivity screen, String weekday) {
        Calendar day = Calendar.getInstance();
        // The loop starts from tomorrow, so today is never chosen, and it stops within seven days.
        // The "EEEE" pattern uses the default locale, and the comparison ignores case so it can
        // match the spinner's day label.
        do day.add(Calendar.DATE, 1); while (!new SimpleDateFormat("EEEE").format(day.getTime()).equalsIgnoreCase(weekday));
        screen.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition always holds, so this only gives pending work one chance to run after the
        // date is confirmed.
        Jobs.idleUntil(() -> true);
    }

    BookTestActivity oldBooking(int button) {
        TestAppointmentActivity menu = Robolectric.buildActivity(TestAppointmentActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // The menu button's started intent, and not a hand-built one, opens the booking screen, so
        // any extras the menu adds are included.
        BookTestActivity screen = Robolectric.buildActivity(BookTestActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Spinner slots = screen.findViewById(R.id.spinnerTimeSlot);
        // Time slots load after the screen opens, so the test waits until the spinner has entries
        // before settling.
        Jobs.idleUntil(() -> slots.getCount() > 0);
        BookingTest.settle();
        return screen;
    }

    @Test
    public void oldDrivingTestBookingChecksTheDayThenBooks() {
        BookTestActivity screen = oldBooking(R.id.btnBookTest);
        String day = ((Spinner) screen.findViewById(R.id.spinnerDay)).getSelectedItem().toString();
        // This chooses a weekday different from the spinner's day: Wednesday if the spinner shows
        // Tuesday, otherwise Tuesday. That guarantees the mismatch alert.
        pickDate(screen, day.equalsIgnoreCase("Tuesday") ? "Wednesday" : "Tuesday");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Date and day does not match.", BookingTest.alert());
        // The alert is dismissed before the matching date is picked, so the next alert read is the
        // booking result.
        BookingTest.ok();
        pickDate(screen, day);
        screen.findViewById(R.id.btnSubmit).performClick();
        BookingTest.settle();
        assertTrue(BookingTest.alert(), BookingTest.alert().startsWith("Your appointment is booked at DLIMS Arfa Tower"));
    }

    @Test
    public void oldLearnerPermitBookingBooks() {
        BookTestActivity screen = oldBooking(R.id.btnTestYourself);
        pickDate(screen, ((Spinner) screen.findViewById(R.id.spinnerDay)).getSelectedItem().toString());
        screen.findViewById(R.id.btnSubmit).performClick();
        BookingTest.settle();
        assertTrue(BookingTest.alert(), BookingTest.alert().startsWith("Your appointment is booked at "));
    }

    @Test
    public void oldBookingWithoutCentresAsksForATimeSlot() {
        Utile.districtId = "3"; // Gujranwala, which has no test centre
        TestAppointmentActivity menu = Robolectric.buildActivity(TestAppointmentActivity.class).setup().get();
        menu.findViewById(R.id.btnBookTest).performClick();
        BookTestActivity screen = Robolectric.buildActivity(BookTestActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // No time slot spinner is waited on here, because this district offers no slots to choose.
        BookingTest.settle();
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select time slot", BookingTest.alert());
    }

    @Test
    public void vehicleRecordIsShown() {
        // The single-quoted JSON is parsed into a FetchInfo, which travels in the intent under
        // "fetchInfo". The screen then shows the registration number, owner name and
        // tax-paid-up-to fields read back by view id.
        FetchInfo record = JsonParsing.fetchInformation(("{'response':{'registrationNumber':'LEA-12-3456','model':'2019','engineNumber':'L15',"
                + "'chassisNumber':'GM6','ownerName':'Ali Raza','ownerCNIC':'1','status':'','make':'','maker':'Honda','taxPaidUpTo':'2027'}}"));
        ShowVehicleInfoActivity screen = Robolectric.buildActivity(ShowVehicleInfoActivity.class,
                new Intent(context, ShowVehicleInfoActivity.class).putExtra("fetchInfo", record)).setup().get();
        assertEquals("LEA-12-3456", text(screen, R.id.txtMVRSRegistrationNumber));
        assertEquals("Ali Raza", text(screen, R.id.txtOwnerName));
        assertEquals("2027", text(screen, R.id.txtTaxPaidUpTo));
    }
}
