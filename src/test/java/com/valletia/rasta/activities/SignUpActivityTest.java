/*
 * Tests registration on the sign-up screen, reached the way the launcher reaches it. open clears
 * the session, grants fine location, builds MainActivity and builds the sign-up activity from the
 * intent MainActivity started. fill types the four fields and presses sign-up, so each call is one
 * attempt. The first test registers with the server and checks the next screen and the session.
 * The second walks through one bad field at a time and then removes the network. The third checks
 * that the typed CNIC stays out of the log.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /** Sign-up as MainActivity opens it for a device with no user. */
    private Activity open() {
        // The session is cleared first so MainActivity finds no user; the test relies on it then
        // starting sign-up as its next activity.
        Jobs.freshSession();
        // The permission is granted before MainActivity is built, so it is already held during its
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void fill(Activity a, String name, String cnic, String email, String phone) {
        ((EditText) a.findViewById(R.id.edtName)).setText(name);
        ((EditText) a.findViewById(R.id.edtCNIC)).setText(cnic);
        ((EditText) a.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) a.findViewById(R.id.edtPhoneNumber)).setText(phone);
        a.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void registersAndOpensTheDashboard() {
        Jobs.startServer();
        Activity signUp = open();
        // Urdu is chosen before signing up, so the session's language must later hold the urdu
        // string.
        signUp.findViewById(R.id.radioUrdu).performClick();
        // The name has surrounding spaces and the CNIC is 13 bare digits. The form is expected to
        // trim the name and show the CNIC as groups of 5, 7 and 1 digits joined by dashes.
        fill(signUp, " Hina Akram ", "3520211122233", "hina@example.com", "03214567890");
        assertEquals("35202-1112223-3", ((EditText) signUp.findViewById(R.id.edtCNIC)).getText().toString());
        Jobs.idleUntil(signUp::isFinishing);

        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
        Context c = signUp.getApplicationContext();
        String id = AppSession.get(c, c.getString(R.string.user_id_key));
        // The stored id must be neither the string "null" nor 1, the seeded user's id, so a new
        // user has to have been created.
        assertNotEquals("null", id);
        assertNotEquals("1", id);
        assertEquals("Hina Akram", AppSession.get(c, c.getString(R.string.name_key)));
        assertEquals("03214567890", AppSession.get(c, c.getString(R.string.contact_number_key)));
        assertEquals("hina@example.com", AppSession.get(c, c.getString(R.string.email_key)));
        assertEquals("35202-1112223-3", AppSession.get(c, c.getString(R.string.cnic_key)));
        assertEquals(c.getString(R.string.urdu), AppSession.get(c, c.getString(R.string.language)));
    }

    @Test
    public void eachBadFieldShowsItsOwnMessageAndOfflineShowsTheNetworkMessage() {
        Activity signUp = open();
        // Each row is name, CNIC, email, phone, then the name of the string resource expected in
        // the toast. For each field the rows try an empty value and then malformed ones, such as a
        // ten-digit or all-zero CNIC and a ten-digit or all-zero phone.
        String[][] cases = {
                {"", "35202-1234567-1", "a@b.pk", "03001234567", "enter_name"},
                {"Ali", "", "a@b.pk", "03001234567", "enter_cnic"},
                {"Ali", "3520212345", "a@b.pk", "03001234567", "cnic_correct"},
                {"Ali", "0000000000000", "a@b.pk", "03001234567", "cnic_correct"},
                {"Ali", "35202-1234567-1", "", "03001234567", "enter_email"},
                {"Ali", "35202-1234567-1", "a@b", "03001234567", "email_correct"},
                {"Ali", "35202-1234567-1", "a@b.pk", "", "enter_phone"},
                {"Ali", "35202-1234567-1", "a@b.pk", "0300123456", "phone_correct"},
                {"Ali", "35202-1234567-1", "a@b.pk", "00000000000", "phone_correct"}};
        for (String[] c : cases) {
            // The toast record is cleared each round, so a row that shows no toast cannot pass on
            // the previous row's message.
            ShadowToast.reset();
            fill(signUp, c[0], c[1], c[2], c[3]);
            // The resource id is looked up by name at runtime, and the name doubles as the
            // assertion message, so a failing row names its case.
            int id = signUp.getResources().getIdentifier(c[4], "string", signUp.getPackageName());
            assertEquals(c[4], signUp.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid rows may raise an alert; each must stop at its toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ConnectivityManager cm = (ConnectivityManager) signUp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a valid form must show the network failure alert and leave the
        // screen open.
        shadowOf(cm).setActiveNetworkInfo(null);
        fill(signUp, "Ali", "35202-1234567-1", "a@b.pk", "03001234567");
        assertEquals(signUp.getString(R.string.net_fail_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!signUp.isFinishing());
    }

    @Test
    public void theTypedCnicIsNotWrittenToTheLog() {
        // The email is invalid, so the attempt stops at validation; even so, the CNIC digits must
        // not appear in any log line.
        fill(open(), "Ali", "35202-1234567-1", "a@b", "03001234567");
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("1234567"));
    }
}
