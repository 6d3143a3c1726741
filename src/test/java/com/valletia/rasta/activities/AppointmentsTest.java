package com.valletia.rasta.activities;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.appointments.MyAppointmentsActivity;
import com.valletia.rasta.utils.ServerCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static com.valletia.rasta.activities.LicenceAndChallansTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** Books a car test for the signed-in user at centre 7 on the next weekday. */
    static void bookCarTest() {
        Calendar day = BookingTest.nextWeekday();
        Map<String, String> booking = new HashMap<>();
        booking.put("apiKey", KeysHidden.readApiKey());
        // This is the session's CNIC with its dashes removed: "35202-1234567-1" becomes
        // "3520212345671".
        booking.put("cnic", "3520212345671");
        booking.put("centers", "7");
        booking.put("time", "2");
        // The date is written as a two-digit day, a three-letter month and a four-digit year,
        // separated by hyphens.
        booking.put("date", new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()));
        booking.put("slotType", "1");
        booking.put("CatId", "2");
        // The call runs synchronously on the test thread. The booking counts as made only if the
        // response text contains a true status.
        assertTrue(ServerCalls.POST(KeysHidden.readUrl() + "Api/book_test_booked/", booking, "").contains("\"status\":true"));
    }

    static View row(MyAppointmentsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rcList);
        // The list loads asynchronously, and findViewHolderForAdapterPosition returns null until
        // position 0 is bound and laid out.
        Jobs.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void myAppointmentIsListedCancelledAndSaved() {
        bookCarTest();
        // The screen is opened from the dashboard tile's intent, so the test also checks that the
        // tile leads here.
        MyAppointmentsActivity screen = Robolectric.buildActivity(MyAppointmentsActivity.class, AdvisoriesTest.fromTile(R.id.LL21)).setup().get();
        View row = row(screen);
        assertEquals("DLIMS Arfa Tower", text(row, R.id.tvCenterName));
        assertEquals("10:00 AM - 11:00 AM", text(row, R.id.tvTime));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llButton).getVisibility());

        // without storage permission it is asked for, and the download is tapped again once granted
        row.findViewById(R.id.btnDownload).performClick();
        // The first tap has no storage permission, so it only records a permission request with
        // code 202.
        assertEquals(202, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row.findViewById(R.id.btnDownload).performClick();
        // The second tap writes one non-empty file into the "Rasta" folder of external storage.
        File[] shots = new File(android.os.Environment.getExternalStorageDirectory(), "Rasta").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);

        row.findViewById(R.id.btnCancel).performClick();
        // The first ok confirms the cancel question. The test then waits for the success alert and
        // dismisses it, and settle lets the list reload.
        BookingTest.ok();
        Jobs.idleUntil(() -> "Your appointment has been cancelled.".equals(BookingTest.alert()));
        BookingTest.ok();
        BookingTest.settle();
        // The row is looked up again because the reload rebinds the list, so the old view may no
        // longer show position 0.
        row = row(screen);
        assertEquals("Cancelled", text(row, R.id.tvStatus));
        assertEquals(View.GONE, row.findViewById(R.id.llButton).getVisibility());
    }

    @Test
    public void searchChecksTheCnicAndButtonsOpenTheirScreens() {
        bookCarTest();
        MyAppointmentsActivity screen = Robolectric.buildActivity(MyAppointmentsActivity.class).setup().get();
        row(screen);
        EditText cnic = screen.findViewById(R.id.etdSearchCNIC);
        // Three inputs are tried in turn: an empty CNIC, ten digits (too short), and thirteen
        // digits with no booking, which leads to the empty layout.
        cnic.setText("");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(screen.getString(R.string.enter_cnic), BookingTest.alert());
        cnic.setText("3520212345");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(screen.getString(R.string.cnic_correct), BookingTest.alert());
        cnic.setText("3520298765432");
        screen.findViewById(R.id.btnSearch).performClick();
        BookingTest.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noItemLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rcList).getVisibility());

        screen.findViewById(R.id.btnHelp).performClick();
        assertEquals(ScreenHelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btnTestYourself).performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("data"));
        screen.findViewById(R.id.btnBookTest).performClick();
        assertEquals(BookTestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening the booking screen also finishes the appointments screen.
        assertTrue(screen.isFinishing());
    }
}
