/*
 * Exercises the feedback and complaint form and the screens that list and discuss what was sent,
 * all under Robolectric. open builds the form and waits for its categories, seeding two districts
 * itself when it gets no intent; openFromDashboard reaches the form through the dashboard instead.
 * Helpers act for the user: click waits before each tap, pickPlace takes the first place
 * suggestion, and gallery and attach grant storage, open the gallery and hand back a written file.
 * Results are checked through toasts, the attachment rows and the JSON text that stored returns
 * for a list name.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.FeadbackComplainInfo;
import com.valletia.rasta.stubs.StandInServer;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.ServerCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 and J24: feedback and complaints sent from the dashboard's LL6 tile, and their threads. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackComplaintTest {

    /**
     * Same order in every test: server, then sign-in, then location.
     */
    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** The dashboard stores the districts, then its LL6 tile opens the form. */
    static FeadbackComplaintActivity openFromDashboard() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Waits until the dashboard has saved at least one district before its tile is tapped.
        Jobs.idleUntil(() -> DatabaseHandler.showDistrictsInfoList(drawer).size() > 0);
        click(drawer.findViewById(R.id.LL6));
        // If the tile started nothing, the intent is null, and open seeds the districts and builds
        // its own intent.
        return open(shadowOf(drawer).getNextStartedActivity());
    }

    /** The form, once it has the categories; the districts stored as the dashboard stores them. */
    static FeadbackComplaintActivity open(Intent intent) {
        if (intent == null) {
            // The database is opened around the two district writes and closed after them; the ids
            // "1" and "2" are what the district spinners offer.
            DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
            db.openDatabase();
            db.saveOrUpdateDistrictsInfo(new DistrictInfo("1", "Lahore", "31.52", "74.35", "30"));
            db.saveOrUpdateDistrictsInfo(new DistrictInfo("2", "Multan", "30.19", "71.47", "30"));
            db.closeDatabase();
            intent = new Intent(RuntimeEnvironment.getApplication(), FeadbackComplaintActivity.class);
        }
        FeadbackComplaintActivity a = Robolectric.buildActivity(FeadbackComplaintActivity.class, intent).setup().get();
        Spinner categories = a.findViewById(R.id.spinnerCategories);
        // The form is returned only once the category spinner has an adapter, which the tests that
        // select a category rely on.
        Jobs.idleUntil(() -> categories.getAdapter() != null);
        return a;
    }

    /** A tap a second after the last one: the screens drop taps that come sooner. */
    static void click(View v) {
        // idleFor also runs any main-looper work that falls due in that window, before the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    /**
     * The cast covers the EditText and AutoCompleteTextView fields used here.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String stored(String list) {
        // The Store class is looked up by name through the test's class loader, and the result of
        // its static list(String) is turned into text. The tests search that text for JSON
        // fragments.
        return ReflectionHelpers.callStaticMethod(FeedbackComplaintTest.class.getClassLoader(),
                "com.valletia.rasta.stubs.Store", "list", ClassParameter.from(String.class, list)).toString();
    }

    /** Types in the place search and takes its first suggestion, which closes the keyboard. */
    static void pickPlace(Activity a, String typed) {
        AutoCompleteTextView location = a.findViewById(R.id.locationAutoCompleteTextView);
        InputMethodManager keyboard = a.getSystemService(InputMethodManager.class);
        // The keyboard is shown first, so the final assertion proves that taking a suggestion
        // hides it.
        keyboard.showSoftInput(location, 0);
        location.setText(typed);
        // The wait ends as soon as the suggestion adapter holds at least one item.
        Jobs.idleUntil(() -> location.getAdapter().getCount() > 0);
        location.setText(location.getAdapter().getItem(0).toString());
        // Calls the listener directly for position 0, with null views, in place of a tap on the
        // first row.
        location.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /** Opens the gallery through the button's menu item, once storage is allowed; returns the gallery's intent. */
    static Intent gallery(FeadbackComplaintActivity a, int button, int item) {
        click(a.findViewById(button));
        // The button is expected to request permissions. The answer is an all-zero result array,
        // and zero is PackageManager.PERMISSION_GRANTED, so every requested permission is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The tests pass item 4 with the video button and 3 with the audio button.
        a.onContextItemSelected(new RoboMenuItem(item));
        // If nothing was started for a result, this line throws instead of returning.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks a gallery file of the given size through the button's menu item; returns the attachment rows. */
    static int attach(FeadbackComplaintActivity a, int button, int item, String name, int bytes) throws Exception {
        Intent pick = gallery(a, button, item);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Inserts a media row, under the given display name, at the URI the gallery intent points
        // to.
        Uri uri = a.getContentResolver().insert(pick.getData(), values);
        // The row's _data column gives a file path. Its folder is created and the file is filled
        // with the requested number of zero bytes, so only the size matters.
        try (Cursor c = a.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[bytes]);
        }
        // Hands the row's URI back as the picked item.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Polls the form's private upload flag. The wait ends at the first false reading,
        // including when no upload started, as with a refused file.
        Jobs.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(a, "isUploadig"));
        // Returns the attachment row count, which a refused file leaves unchanged.
        return ((LinearLayout) a.findViewById(R.id.llFiles)).getChildCount();
    }

    @Test
    public void feedbackWithPlaceAndAttachmentsIsStored() throws Exception {
        FeadbackComplaintActivity a = openFromDashboard();
        type(a, R.id.edtSubject, "Signal out of order");
        pickPlace(a, "Liberty");
        ((Spinner) a.findViewById(R.id.spinnerFeedbackDistricts)).setSelection(1);
        type(a, R.id.edtArea, "Gulberg");
        type(a, R.id.edtDescription, "The signal at Liberty is dark.");

        // Each accepted file adds one row, and the first upload shows the uploaded toast.
        assertEquals(1, attach(a, R.id.btnVideo, 4, "clip.mp4", 2048));
        assertEquals(getString(R.string.file_uploaded), ShadowToast.getTextOfLatestToast());
        assertEquals(2, attach(a, R.id.btnAudio, 3, "voice.mp3", 1024));
        // 5 * 1024 * 1024 + 1 is 5,242,881 bytes, one byte over 5 MB. The file is refused with the
        // size toast, and the row count stays at 2.
        assertEquals(2, attach(a, R.id.btnAudio, 3, "long.mp3", 5 * 1024 * 1024 + 1));
        assertEquals("File size limit is 5MB", ShadowToast.getTextOfLatestToast());
        LinearLayout files = a.findViewById(R.id.llFiles);
        // Removes the audio row, so the stored feedback lists no audio and only the video.
        click(files.getChildAt(1).findViewById(R.id.btnClose));
        assertEquals(1, files.getChildCount());
        // The video row's shown name is the value expected in the stored videoes list.
        String video = ((TextView) files.getChildAt(0).findViewById(R.id.txtFileName)).getText().toString();

        click(a.findViewById(R.id.btnSend));
        Jobs.idleUntil(a::isFinishing);
        assertEquals("Thank you! Your feedback has been sent.", ShadowToast.getTextOfLatestToast());
        String feedback = stored("feedback");
        // The district spinner's position 1 must be stored as districtID "1". The subject goes
        // into category, the picked suggestion into areaLocation and the typed area into area.
        assertTrue(feedback, feedback.contains("\"districtID\":\"1\",") && feedback.contains("\"category\":\"Signal out of order\","
                + "\"areaLocation\":\"Liberty Market, Gulberg III, Lahore, Pakistan\",\"area\":\"Gulberg\",\"audioes\":[],\"videoes\":[\"" + video + "\"]"));
    }

    /** A video or audio that another app hands over, with no cursor for its path, adds nothing. */
    @Test
    public void picksWithoutAFileAddNothing() {
        FeadbackComplaintActivity a = open(null);
        // Each URI's authority has no provider here, so the form finds no row to read a path from,
        // for both video (item 4) and audio (item 3).
        for (int[] media : new int[][]{{R.id.btnVideo, 4}, {R.id.btnAudio, 3}})
            shadowOf(a).receiveResult(gallery(a, media[0], media[1]), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.example.media/item/7")));
        assertFalse((Boolean) ReflectionHelpers.getField(a, "isUploadig"));
    }

    /** Without categories the complaint can't be sent: a refused category list closes the screen. */
    @Test
    public void refusedCategoriesCloseTheScreen() {
        FeadbackComplaintActivity a = Robolectric.buildActivity(FeadbackComplaintActivity.class).setup().get();
        // Feeds the refused category reply straight to the form's callback under the category
        // request id.
        a.onDone("{\"status\":false,\"message\":\"Categories are not available.\"}", FeadbackComplaintActivity.CATEGORY_REQUEST_ID);
        // The form finishes only after the alert's positive button is clicked and the looper has
        // idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void complaintIsStoredWithTheTypedNumber() {
        FeadbackComplaintActivity a = open(null);
        // Switches to the complaints tab before its fields are filled.
        click(a.findViewById(R.id.tabComplaints));
        Spinner categories = a.findViewById(R.id.spinnerCategories);
        categories.setSelection(4);
        // Idling lets the spinner's selection listener run; category position 4 must reveal the
        // other-category field.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edtOther).getVisibility());
        type(a, R.id.edtOther, "Broken road sign");
        ((Spinner) a.findViewById(R.id.spinnerComplaintDistricts)).setSelection(1);
        type(a, R.id.edtCArea, "Model Town");
        type(a, R.id.edtMobileNumber, "03331112223");
        type(a, R.id.edtCDescription, "The sign fell on the road.");
        click(a.findViewById(R.id.btnCSend));
        Jobs.idleUntil(a::isFinishing);
        assertEquals("Your complaint has been registered.", ShadowToast.getTextOfLatestToast());
        String complaints = stored("complaints");
        // Category position 4 is stored as categoryId "4", with the typed other text, type "1" and
        // the typed area as areaLocation.
        assertTrue(complaints, complaints.contains("\"mobileNumber\":\"03331112223\"") && complaints.contains("\"categoryId\":\"4\",\"other\":\"Broken road sign\",\"type\":\"1\",\"areaLocation\":\"Model Town\""));
    }

    /** Each check's message, in the order the forms check them: the fields are filled one by one. */
    @Test
    public void formsShowEachCheck() {
        FeadbackComplaintActivity a = open(null);
        walk(a, R.id.btnSend, R.id.edtEmail, new int[]{R.id.edtSubject, R.id.locationAutoCompleteTextView,
                        R.id.spinnerFeedbackDistricts, R.id.edtArea, R.id.edtDescription},
                "Please, enter subject.", "Please, enter location.", getString(R.string.ms_select_districts),
                "Please, enter area.", "Please, enter description.");
        // The complaint mobile number is emptied, so its check is reached in turn.
        type(a, R.id.edtMobileNumber, "");
        walk(a, R.id.btnCSend, R.id.edtCEmail, new int[]{R.id.spinnerCategories, R.id.edtOther, R.id.spinnerComplaintDistricts,
                        R.id.edtCArea, R.id.edtMobileNumber, R.id.edtCDescription},
                "Please, select category.", "Please, enter other category.", getString(R.string.ms_select_districts),
                "Please, enter area.", "Please, enter mobile number.", "Please, enter description.");
    }

    private static void walk(FeadbackComplaintActivity a, int send, int email, int[] fields, String... messages) {
        // For each field, sends, expects that field's message, then fills the field so the next
        // send reaches the next check. messages must have at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) {
            click(a.findViewById(send));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            View field = a.findViewById(fields[i]);
            // Spinners take their last position; text fields get "Text 1".
            if (field instanceof Spinner)
                ((Spinner) field).setSelection(((Spinner) field).getCount() - 1);
            else
                ((TextView) field).setText("Text 1");
            shadowOf(getMainLooper()).idle();
        }
        // With every field filled, only the email is left. An incomplete address gives the
        // correct-email message, and an empty one gives the enter-email message.
        for (String[] typed : new String[][]{{"ali@", getString(R.string.email_correct)}, {"", getString(R.string.enter_email)}}) {
            type(a, email, typed[0]);
            click(a.findViewById(send));
            assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
        }
    }

    static String row(ListView list, int position, int id) {
        // Creates the list's child views so getChildAt finds the row; position counts from the
        // first child created.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static String title(AppCompatActivity a) {
        // Reads the heading from the action bar's custom view, not from the activity title.
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).getText().toString();
    }

    /** J24: my feedback list, its thread, a reply sent and an admin's answer fetched by Refresh. */
    @Test
    public void feedbackThreadTakesMyReplyAndShowsTheAdmins() {
        // Stores a feedback for user 1 by posting to the server directly, before the form opens.
        ServerCalls.POST(KeysHidden.readUrl() + "Api/feedback/",
                Map.of("user_id", "1", "category", "Helmet checks", "description", "When do the checks start?"), "");
        FeadbackComplaintActivity form = open(null);
        // The complaint button comes first. With only the posted feedback stored, its reply is the
        // "No feedback found." toast, waited for as the first toast of the test.
        click(form.findViewById(R.id.btnGetComplaint));
        Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No feedback found.", ShadowToast.getTextOfLatestToast());

        click(form.findViewById(R.id.btnGetFeedback));
        // The list screen starts only once the reply has arrived, so the test waits for a started
        // activity.
        Jobs.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        FeedbackComplaintListActivity list = Robolectric.buildActivity(FeedbackComplaintListActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("Feedback", title(list));
        ListView rows = list.findViewById(R.id.listView);
        assertEquals("Subject", row(rows, 0, R.id.txtTitleLbl));
        // The posted category shows under the Subject label.
        assertEquals("Helmet checks", row(rows, 0, R.id.txtTitle));
        shadowOf(rows).performItemClick(0);
        Jobs.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The thread intent is kept so that its "id" extra can address the admin's reply.
        Intent thread = shadowOf(list).getNextStartedActivity();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, thread).setup().get();
        assertEquals("Feedback", title(chat));
        ListView messages = chat.findViewById(R.id.listView);
        assertEquals("Me:", row(messages, 0, R.id.txtLblRight));
        assertEquals("When do the checks start?", row(messages, 0, R.id.txtDescRight));
        ((TextView) chat.findViewById(R.id.edtMessage)).setText("Is it Lahore only?");
        click(chat.findViewById(R.id.btnSend));
        // The sent reply appears as a second message, on the right side.
        Jobs.idleUntil(() -> messages.getAdapter().getCount() == 2);
        assertEquals("Is it Lahore only?", row(messages, 1, R.id.txtDescRight));

        // Adds an answer to this thread through StandInServer. Refresh must fetch it as a third
        // message, on the left side.
        StandInServer.adminReply(true, thread.getStringExtra("id"), "From Monday, in every district.");
        click(chat.findViewById(R.id.btnRefresh));
        Jobs.idleUntil(() -> messages.getAdapter().getCount() == 3);
        assertEquals("Admin:", row(messages, 2, R.id.txtLblLeft));
        assertEquals("From Monday, in every district.", row(messages, 2, R.id.txtDescLeft));
        // Clicking a message copies its text and confirms with a toast.
        shadowOf(messages).performItemClick(2);
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
    }

    /** A row that scrolls on from an item with a subject to one without shows no subject. */
    @Test
    public void aRecycledRowShowsNoSubjectForAnItemWithout() {
        ArrayList<FeadbackComplainInfo> items = new ArrayList<>();
        // Two items that differ only in subject; the second one's subject is empty.
        for (String subject : new String[]{"Helmet checks", ""}) {
            FeadbackComplainInfo item = new FeadbackComplainInfo();
            item.setSubject(subject);
            item.setDescription("When do the checks start?");
            items.add(item);
        }
        // The items go in the "list" extra, with the feedback name under the name key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackComplaintListActivity.class)
                .putExtra("list", items).putExtra(getString(R.string.name_key), getString(R.string.feedback));
        ListView rows = Robolectric.buildActivity(FeedbackComplaintListActivity.class, intent).setup().get().findViewById(R.id.listView);
        // Row 0 is built fresh and then passed back as the convert view for row 1, so a stale
        // "Helmet checks" would show if the adapter left the title as it was.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("", ((TextView) rows.getAdapter().getView(1, row, rows).findViewById(R.id.txtTitle)).getText().toString());
    }

    static String getString(int id) {
        // Resolves strings from the test application's resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
