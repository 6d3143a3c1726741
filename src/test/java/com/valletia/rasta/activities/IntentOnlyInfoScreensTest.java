/*
 * Opens screens that are reached only through an explicit intent and checks each one's single job,
 * with a server, a signed-in session and a fixed device location set up before every test. The
 * shared helpers work in layers: start runs a screen through its full lifecycle, texts flattens
 * the texts of a view tree, and answer expands one group of an expandable list, lays it out and
 * returns those texts. The typing, place-picking and stored-request checks come from
 * FeedbackComplaintTest. The hub test turns each recorded started intent into the next screen, so
 * every tile click must be read back before the next click.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static com.valletia.rasta.activities.FeedbackComplaintTest.pickPlace;
import static com.valletia.rasta.activities.FeedbackComplaintTest.stored;
import static com.valletia.rasta.activities.FeedbackComplaintTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that only an intent starts: each opened as its caller would, doing its one thing. */
@RunWith(RobolectricTestRunner.class)
public class IntentOnlyInfoScreensTest {

    /**
     * Every test shares this server, session and location, so the place lookups and stored
     * requests it asserts on start from the same state.
     */
    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /**
     * The intent names the screen's own class, and setup() takes the activity through create,
     * start and resume before it is returned.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The texts that a view shows. */
    static String texts(View view) {
        // A TextView ends its text with a newline so that callers can match a whole line, such as
        // "Ferozepur Road\n". A view group adds its children's texts depth first, and any other
        // view adds an empty string.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Group 0 is never clicked, so the screen must already show it expanded or the assertion
     * fails. Other groups are clicked at their flat position, and the looper is idled so the
     * expansion takes effect.
     */
    static String answer(Activity screen, int list, int group) {
        ExpandableListView questions = screen.findViewById(list);
        if (group > 0) {
            shadowOf(questions).performItemClick(questions.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(questions.isGroupExpanded(group));
        // The list is measured unconstrained and laid out 480 by 4000 pixels so that it creates
        // child views for the expanded answer; without a layout, texts would find no children.
        questions.measure(0, 0);
        questions.layout(0, 0, 480, 4000);
        return texts(questions);
    }

    @Test
    public void olderFeedbackFormSendsWithThePlaceFound() {
        FeedbackActivity form = start(FeedbackActivity.class);
        type(form, R.id.edtSubject, "Slow signal");
        pickPlace(form, "Gaddafi");
        type(form, R.id.edtArea, "Gulberg");
        type(form, R.id.edtDescription, "The signal stays red too long.");
        form.findViewById(R.id.btnSend).performClick();
        // Sending finishes the form, so the test waits for that before reading the toast and the
        // stored request.
        Jobs.idleUntil(form::isFinishing);
        assertEquals("Thank you! Your feedback has been sent.", ShadowToast.getTextOfLatestToast());
        // The typed subject is stored as the category, and the picked place is stored as its full
        // address.
        assertTrue(stored("feedback").contains("\"category\":\"Slow signal\",\"areaLocation\":\"Gaddafi Stadium, Ferozepur Road, Lahore, Pakistan\""));
    }

    /** A video or audio that another app hands over, with no cursor for its path, adds nothing. */
    @Test
    public void olderFeedbackFormPicksWithoutAFileAddNothing() {
        FeedbackActivity form = start(FeedbackActivity.class);
        // Each pair holds the button that opens the context menu and the menu item id chosen for
        // it.
        for (int[] media : new int[][]{{R.id.btnVideo, 4}, {R.id.btnAudio, 3}}) {
            form.findViewById(media[0]).performClick();
            form.onContextItemSelected(new RoboMenuItem(media[1]));
            // The returned content URI has no cursor to resolve a file path, so no upload should
            // begin.
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.example.media/item/7")));
        }
        assertFalse((Boolean) ReflectionHelpers.getField(form, "isUploadig"));
    }

    /** The older sector chooser's row, once the sectors are loaded. */
    static View sector(NotificationPlaceInfoActivity sectors, int row) {
        ListView list = sectors.findViewById(R.id.listView);
        // Sectors arrive after a load, so the test waits for the adapter; populateItems then makes
        // the ListView build its rows so that getChildAt can return them.
        Jobs.idleUntil(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list.getChildAt(row);
    }

    @Test
    public void olderSectorChooserSavesMySectors() {
        NotificationPlaceInfoActivity sectors = start(NotificationPlaceInfoActivity.class);
        assertTrue(((CheckBox) sector(sectors, 0).findViewById(R.id.chklist)).isChecked());
        CheckBox ferozepurRoad = sector(sectors, 1).findViewById(R.id.chklist);
        assertFalse(ferozepurRoad.isChecked());
        ferozepurRoad.performClick();
        sectors.findViewById(R.id.btnSave).performClick();
        Jobs.idleUntil(sectors::isFinishing);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());
        // A freshly started chooser shows row 1 checked, which proves the choice was saved and not
        // just held by the closed screen.
        View again = sector(start(NotificationPlaceInfoActivity.class), 1);
        assertTrue(texts(again).contains("Ferozepur Road\n"));
        assertTrue(((CheckBox) again.findViewById(R.id.chklist)).isChecked());
    }

    @Test
    public void matchHubOpensAdvisoryMapInstructionsAndHelpLine() {
        WorldXINewsActivity hub = start(WorldXINewsActivity.class);
        hub.findViewById(R.id.LLAdvisory).performClick();
        // Each tile click records one started intent, and getNextStartedActivity consumes it, so
        // every click is paired with exactly one read.
        Activity advisory = Robolectric.buildActivity(AdvisoryPlanActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(answer(advisory, R.id.expandableListUrdu, 0).contains(Html.fromHtml(advisory.getString(R.string.ap_ans1_u))));

        hub.findViewById(R.id.LLMap).performClick();
        GaddafiStadiumMapsActivity stadium = Robolectric.buildActivity(GaddafiStadiumMapsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the map finish loading, so mMap and its markers exist before
        // the marker count, the first title and the zoom are checked.
        shadowOf(getMainLooper()).idle();
        GoogleMap map = ReflectionHelpers.getField(stadium, "mMap");
        assertEquals(43, map.getMarkers().size());
        assertEquals("Gaddafi Stadium\nHafeez Kardar Road\u060c Lahore, Pakistan", map.getMarkers().get(0).getTitle());
        assertEquals(14f, map.getCameraPosition().zoom, 0f);
        stadium.findViewById(R.id.ll_show_hide).performClick();
        assertTrue(stadium.findViewById(R.id.ll_lagents).isShown());

        hub.findViewById(R.id.LLFAQ).performClick();
        Activity instructions = Robolectric.buildActivity(MatchInstructionsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(answer(instructions, R.id.expandableListEnglish, 2).contains("Carry your match ticket and your original CNIC."));

        hub.findViewById(R.id.LLHelpLine).performClick();
        // The first tap only requests CALL_PHONE. The test then grants it both to the app and
        // through the callback, with request code 123 and grant result 0
        // (PackageManager.PERMISSION_GRANTED), and only then expects the call intent to dial 15.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(hub).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hub.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:15", call.getAction() + " " + call.getData());
    }

    @Test
    public void faqOpensAQuestionsAnswer() {
        FAQActivity faq = start(FAQActivity.class);
        // Group 1 is not expanded at first, so answer takes the click path here.
        assertTrue(answer(faq, R.id.expandableListUrdu, 1).contains(Html.fromHtml(faq.getString(R.string.faq_ans2_u))));
    }

    @Test
    public void signsPageOnAndMarkAnOption() {
        ELearnigActivity signs = start(ELearnigActivity.class);
        // The back button is hidden on the first page; one tap on next moves to the page whose
        // first option image comes from Utile.getImageByIdSignals("2").
        assertEquals(View.INVISIBLE, signs.findViewById(R.id.btnBackOption).getVisibility());
        signs.findViewById(R.id.btnNextOption).performClick();
        assertEquals("\tCompulsory roundabout\t", ((TextView) signs.findViewById(R.id.txtEnglish)).getText().toString());
        assertEquals(Utile.getImageByIdSignals("2"), shadowOf(((ImageView) signs.findViewById(R.id.imgOption1)).getDrawable()).getCreatedFromResId());
        signs.findViewById(R.id.imgOption2).performClick();
        assertEquals(View.VISIBLE, signs.findViewById(R.id.imgSelected2).getVisibility());
    }
}
