/*
 * Exercises four screens reached from the drawer's navigation menu: notification settings, contact
 * information, form downloads and profile editing. setUp starts the server, signs in and sends a
 * fix before each test, and keeps the returned context for reading the session later.
 * fromDrawerMenu builds the drawer, lets two seconds pass, fires a menu item and returns the
 * intent it started. Each test then builds the target screen from that intent itself, because
 * Robolectric records started activities instead of launching them. ticks turns the checkboxes of
 * the laid-out list rows into a string of x and o, so a whole selection is compared in one
 * assertion.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.services.LocationUpdateServiceTest;
import com.valletia.rasta.utils.AppSession;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J14 notification settings, J42 contact us, J43 download forms and J44 edit profile, from the drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsContactFormsProfileTest {

    /**
     * Application context returned by Jobs.signIn, used by the profile test to read saved session
     * values.
     */
    private Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** Picks the drawer menu item and returns the screen it starts. */
    private static Intent fromDrawerMenu(int item, Class<?> screen) {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Two seconds of main-looper time pass, so delayed work the drawer posts during setup runs
        // before the menu is used.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The recorded intent is checked against the expected class and handed back for the caller
        // to build the screen.
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The ticks of the shown places, x for ticked. */
    private static String ticks(ExpandableListView list) {
        // The idle lets the list redraw after a radio button or checkbox change before its rows
        // are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder shown = new StringBuilder();
        // Only rows laid out as children are visited, and rows without a chklist box add nothing.
        // With the group header at child 0 and four place rows after it, "xoxo" means the first
        // and third places are ticked.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.chklist);
            if (box != null)
                shown.append(box.isChecked() ? "x" : "o");
        }
        return shown.toString();
    }

    @Test
    public void notificationSettingsSaveTheTickedPlaces() {
        Intent intent = fromDrawerMenu(R.id.notification_settings, NotificationSettingsActivity.class);
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
        ExpandableListView list = settings.findViewById(R.id.expandableList);
        Jobs.idleUntil(() -> list.getExpandableListAdapter() != null);
        // The adapter holds three groups; child 0 is the header of the first, and the rows after
        // it are its places.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Lahore", ((TextView) list.getChildAt(0)).getText().toString());
        // The stored selection loads as first and third ticked. None clears every box and All
        // ticks every box. Saved brings back the stored selection, not the last one shown.
        assertEquals("xoxo", ticks(list));
        settings.findViewById(R.id.radioNone).performClick();
        assertEquals("oooo", ticks(list));
        settings.findViewById(R.id.radioAll).performClick();
        assertEquals("xxxx", ticks(list));
        settings.findViewById(R.id.radioSaved).performClick();
        assertEquals("xoxo", ticks(list));

        // Child 2 is the second place, because child 0 is the header, so clicking it turns xoxo
        // into the xxxo expected after reloading.
        list.getChildAt(2).findViewById(R.id.chklist).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        // Saving completes asynchronously and ends by finishing the activity, so the toast is read
        // only once isFinishing is true.
        Jobs.idleUntil(settings::isFinishing);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        // A fresh instance built from the same intent must show the saved ticks, which proves they
        // were stored and not just kept by the old screen.
        settings = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
        ExpandableListView again = settings.findViewById(R.id.expandableList);
        Jobs.idleUntil(() -> again.getExpandableListAdapter() != null);
        assertEquals("xxxo", ticks(again));
    }

    @Test
    public void contactUsShowsTheDistrictsContacts() {
        Intent intent = fromDrawerMenu(R.id.contact_us, ContactInformationActivity.class);
        ContactInformationActivity contact = Robolectric.buildActivity(ContactInformationActivity.class, intent).setup().get();
        TextView address = contact.findViewById(R.id.text);
        // The contact details load asynchronously, so the test waits for the address text before
        // checking the fields.
        Jobs.idleUntil(() -> address.length() > 0);
        assertEquals("Traffic Police HQ, Qila Gujjar Singh, Lahore", address.getText().toString());
        assertEquals("042-99200000", ((TextView) contact.findViewById(R.id.tvPhoneNumber)).getText().toString());
        // The version label is compared as an exact string, so a new app version or label format
        // breaks this assertion.
        assertEquals("Version:3.3.1", ((TextView) contact.findViewById(R.id.txtVersion)).getText().toString());

        contact.findViewById(R.id.fb).performClick();
        Intent page = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page address is readUrl plus a fixed path, so the test follows whatever base URL
        // KeysHidden returns.
        assertEquals(Uri.parse(KeysHidden.readUrl() + "social/facebook"), page.getData());

        // The fm button opens the in-app coming-soon screen instead of a browser, which is then
        // built to check its action bar heading.
        contact.findViewById(R.id.fm).performClick();
        Intent soon = shadowOf(contact).getNextStartedActivity();
        assertEquals(CommingSoonActivity.class.getName(), soon.getComponent().getClassName());
        CommingSoonActivity comingSoon = Robolectric.buildActivity(CommingSoonActivity.class, soon).setup().get();
        TextView heading = comingSoon.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        assertEquals("Coming Soon", heading.getText().toString());
    }

    @Test
    public void downloadFormsSavesTheFormOnceStorageIsAllowed() throws IOException {
        Intent intent = fromDrawerMenu(R.id.downloads, DownloadFormsActivity.class);
        DownloadFormsActivity forms = Robolectric.buildActivity(DownloadFormsActivity.class, intent).setup().get();
        ListView list = forms.findViewById(R.id.listView);
        Jobs.idleUntil(() -> list.getAdapter() != null);
        // ListView rows are not created without a layout pass; populateItems creates them so
        // getChildAt(0) returns the first form's row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("Learner Permit Form", ((TextView) row.findViewById(R.id.txtName)).getText().toString());

        // Storage is asked for first; refused, the download waits with the code's message.
        row.findViewById(R.id.btnDownload).performClick();
        // The last permission request is answered directly through onRequestPermissionsResult,
        // with the same code and permissions, and both are denied; the alert must show the
        // permission message.
        ShadowActivity.PermissionsRequest asked = shadowOf(forms).getLastRequestedPermission();
        forms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(forms.getString(R.string.permission_denied_message_download_save),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Application app = RuntimeEnvironment.getApplication();
        // A second tap asks again. This time the grant is registered with the shadow application
        // before the result is delivered, so any permission check the activity makes afterwards
        // also sees it granted.
        row.findViewById(R.id.btnDownload).performClick();
        asked = shadowOf(forms).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download finishes asynchronously, so the test waits for a toast before checking its
        // text.
        Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Form Download Successfully.", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "learner_permit_form.doc");
        // The saved file must match, byte for byte, the file read from stubs/server/data/files, a
        // path relative to the test's working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/learner_permit_form.doc")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void editProfileChecksTheFormAndSavesIt() throws JSONException {
        Intent intent = fromDrawerMenu(R.id.edit_profile, EditProfileActivity.class);
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        EditText name = profile.findViewById(R.id.edtName);
        EditText cnic = profile.findViewById(R.id.edtCNIC);
        EditText email = profile.findViewById(R.id.edtEmail);
        EditText phone = profile.findViewById(R.id.edtPhoneNumber);
        assertEquals("Ali Raza", name.getText().toString());
        assertEquals("35202-1234567-1", cnic.getText().toString());
        assertEquals("ali@example.com", email.getText().toString());
        assertEquals("03001234567", phone.getText().toString());

        // Each row holds a field, a bad value and the message resource expected. The loop sets the
        // bad value, presses save, checks the toast, then restores the good value, so only one
        // field is wrong in each attempt.
        Object[][] mistakes = {{name, "  ", R.string.enter_name}, {cnic, "00000-0000000-0", R.string.cnic_correct},
                {email, "ali@", R.string.email_correct}, {phone, "0300123", R.string.phone_correct}};
        for (Object[] mistake : mistakes) {
            EditText field = (EditText) mistake[0];
            // The value shown is kept first, so the next case starts again from a valid form.
            String good = field.getText().toString();
            field.setText((String) mistake[1]);
            profile.findViewById(R.id.btnSave).performClick();
            assertEquals(profile.getString((Integer) mistake[2]), ShadowToast.getTextOfLatestToast());
            field.setText(good);
        }
        // The CNIC digits must not appear in any log line, including those written while the bad
        // CNIC above was being checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) // the CNIC is not written to the log
            assertFalse(item.msg, item.msg.contains("1234567"));

        name.setText("Ali Raza Khan");
        email.setText("ali.khan@example.com");
        profile.findViewById(R.id.btnSave).performClick();
        // The save ends by finishing the screen, so the toast and stored values are read only
        // after isFinishing turns true.
        Jobs.idleUntil(profile::isFinishing);
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        // The new name and email must reach the local session, and the name must also reach the
        // server's record, which is read back through LocationUpdateServiceTest.serverUser.
        assertEquals("Ali Raza Khan", AppSession.get(context, context.getString(R.string.name_key)));
        assertEquals("ali.khan@example.com", AppSession.get(context, context.getString(R.string.email_key)));
        assertEquals("Ali Raza Khan", LocationUpdateServiceTest.serverUser().getString("name"));
    }
}
