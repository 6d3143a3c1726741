/*
 * Tests the incidents screens under Robolectric: the map that shows incidents by category, and the
 * path from picking a point to sending a report. fromMenu opens a screen through a button of the
 * incidents menu and checks which class that button started. incidentsMap waits for the map's
 * private incident list, and marker finds a marker by title on the private map. The report tests
 * build the form directly with reportForm or through the picker, attach a gallery picture, and
 * check the toast, the upload flag or whether the form finishes. A sent report is confirmed by
 * opening the incidents map again.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 the incidents map and J39 reporting an incident. */
@RunWith(RobolectricTestRunner.class)
public class IncidentsTest {

    @Before
    public void setUp() {
        // Server first, then sign-in, then the location whose latitude 31.52 the centring test
        // expects back.
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /** Clicks a button of the incidents menu and starts the screen it opens. */
    static <T extends Activity> T fromMenu(int button, Class<T> screen) {
        IncidentsActivity menu = Robolectric.buildActivity(IncidentsActivity.class).setup().get();
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // A button that starts the wrong class fails here, before the screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The incidents map once its list has arrived. */
    static IncidentShowMapActivity incidentsMap() {
        IncidentShowMapActivity activity = fromMenu(R.id.btnIncidents, IncidentShowMapActivity.class);
        // The list arrives asynchronously, and marker lookups need it in place.
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "incidents") != null);
        return activity;
    }

    static Marker marker(IncidentShowMapActivity activity, String title) {
        // Returns the first marker with exactly that title. A null marker title never matches, and
        // no match fails the test.
        for (Marker m : ((GoogleMap) ReflectionHelpers.getField(activity, "mMap")).getMarkers())
            if (title.equals(m.getTitle()))
                return m;
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void incidentsShowByCategoryAndTheBoxesHideOne() {
        IncidentShowMapActivity activity = incidentsMap();
        Marker accident = marker(activity, "Two cars collided, left lane blocked");
        assertEquals(R.drawable.incident_accident, accident.getIcon().getResourceId());
        // A marker carries its category's icon and the position from the incident list.
        assertEquals(31.5041, accident.getPosition().latitude, 1e-6);

        // Each checkbox toggles only its own category: protest leaves the accident hidden, and a
        // second accident click shows it again.
        activity.findViewById(R.id.checkbox_accident).performClick();
        assertFalse(accident.isVisible());
        activity.findViewById(R.id.checkbox_protest).performClick();
        assertFalse(accident.isVisible());
        activity.findViewById(R.id.checkbox_accident).performClick();
        assertTrue(accident.isVisible());
    }

    /**
     * With the executor set to Runnable::run, each AsyncTask's background work runs at once on the
     * thread that starts it, and the marker must still appear once the map is ready.
     */
    @Test
    public void incidentsThatArriveBeforeTheMapAreStillShown() {
        // The reply is handled before the map is ready.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals(R.drawable.incident_accident, marker(incidentsMap(), "Two cars collided, left lane blocked").getIcon().getResourceId());
    }

    @Test
    public void theMapCentresOnMeWhenOnlyAnEarlierProviderHasAFix() {
        // The network provider, last in the list, has no fix yet; GPS has one.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        IncidentShowMapActivity activity = incidentsMap();
        // Waits for the map itself, not only the incidents, before reading its markers and camera.
        Jobs.idleUntil(() -> ReflectionHelpers.getField(activity, "mMap") != null);
        // Both the user's marker and the camera target sit at the latitude set in setUp.
        assertEquals(31.52, marker(activity, "Your Location").getPosition().latitude, 1e-9);
        assertEquals(31.52, ((GoogleMap) ReflectionHelpers.getField(activity, "mMap")).getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void aReportedIncidentWithAPictureShowsOnTheMap() throws Exception {
        IncidentMapsActivity picker = fromMenu(R.id.btnIncidentReporting, IncidentMapsActivity.class);
        // The picker opens with an alert whose message is the dont_show_again_msg string.
        assertEquals(picker.getString(R.string.dont_show_again_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Jobs.idleUntil(() -> ReflectionHelpers.getField(picker, "mMap") != null);
        GoogleMap pickMap = ReflectionHelpers.getField(picker, "mMap");
        // A map click adds a marker, and the last marker in the list is taken as the new one.
        // Clicking it must return true and start the form.
        pickMap.clickMap(new LatLng(31.5580, 74.3230));
        List<Marker> markers = pickMap.getMarkers();
        assertTrue(pickMap.clickMarker(markers.get(markers.size() - 1)));
        Intent form = shadowOf(picker).getNextStartedActivity();
        // The clicked latitude 31.5580 reaches the form as the string "31.558", without the
        // trailing zero.
        assertEquals("31.558", form.getStringExtra("lat"));

        IncidentReportingActivity report = Robolectric.buildActivity(IncidentReportingActivity.class, form).setup().get();
        Spinner categories = report.findViewById(R.id.spinnerCategories);
        Jobs.idleUntil(() -> categories.getAdapter() != null);
        // Category position 2 is Construction, the category whose icon the reported incident must
        // show.
        assertEquals("Construction", categories.getAdapter().getItem(2).toString());
        categories.setSelection(2);

        // A picture from the gallery is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permissions are granted up front, so the image button goes straight to its menu.
        report.findViewById(R.id.btnImage).performClick();
        // Menu item 1 must open the gallery as an ACTION_PICK intent.
        report.onContextItemSelected(new RoboMenuItem(1));
        Intent gallery = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "roadworks.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The picture is inserted into the media store, and four bytes are written at its DATA
        // path, so a real file backs the pick.
        Uri picked = report.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor c = report.getContentResolver().query(picked, null, null, null, null)) {
            c.moveToFirst();
            File picture = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        }
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        LinearLayout files = report.findViewById(R.id.llFiles);
        // The file row becomes visible once the picture has been handled.
        Jobs.idleUntil(() -> files.getVisibility() == View.VISIBLE);
        String fileName = ((TextView) files.findViewById(R.id.txtFileName)).getText().toString();
        // The row names the file image_….jpg, not roadworks.jpg, the display name given in the
        // media store.
        assertTrue(fileName, fileName.startsWith("image_") && fileName.endsWith(".jpg"));

        ((EditText) report.findViewById(R.id.edtLocation)).setText("Mall Road");
        ((EditText) report.findViewById(R.id.edtDescription)).setText("Road dug up near GPO");
        report.findViewById(R.id.btnSend).performClick();
        Jobs.idleUntil(report::isFinishing);
        assertEquals("Incident reported successfully.", ShadowToast.getTextOfLatestToast());

        // Reopening the map must show the new incident titled by its description, with the
        // construction icon and the clicked longitude.
        Marker reported = marker(incidentsMap(), "Road dug up near GPO");
        assertEquals(R.drawable.incident_construction, reported.getIcon().getResourceId());
        assertEquals(74.3230, reported.getPosition().longitude, 1e-6);
    }

    /** The form as the incident map opens it for a picked point. */
    static IncidentReportingActivity reportForm() {
        // Latitude and longitude are passed as strings, the way the picker passes them.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), IncidentReportingActivity.class)
                .putExtra("lat", "31.558").putExtra("lon", "74.323");
        return Robolectric.buildActivity(IncidentReportingActivity.class, form).setup().get();
    }

    @Test
    public void anEmptyAreaOrDescriptionShowsItsMessage() {
        IncidentReportingActivity report = reportForm();
        Spinner categories = report.findViewById(R.id.spinnerCategories);
        // The category list must be loaded before Send is tried.
        Jobs.idleUntil(() -> categories.getAdapter() != null);
        ((EditText) report.findViewById(R.id.edtDescription)).setText("Road dug up");
        // The area is still empty, so its check fires first.
        report.findViewById(R.id.btnSend).performClick();
        assertEquals("Please, enter area.", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edtLocation)).setText("Mall Road");
        ((EditText) report.findViewById(R.id.edtDescription)).setText("  ");
        // A description of only spaces counts as empty.
        report.findViewById(R.id.btnSend).performClick();
        assertEquals("Please, enter description.", ShadowToast.getTextOfLatestToast());
        // Neither refused send closes the form.
        assertFalse(report.isFinishing());
    }

    @Test
    public void aPictureWithoutAFileAddsNothing() {
        IncidentReportingActivity report = reportForm();
        // Granted up front, so the image button opens its menu without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.btnImage).performClick();
        report.onContextItemSelected(new RoboMenuItem(1));
        // Another app's picture: no provider here answers for it, so its query gives no cursor.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/picture/7")));
        // The pick yields no file, so the upload flag stays false.
        assertFalse(ReflectionHelpers.getField(report, "isUploadig"));
    }

    /** Without categories the form can't be sent: a refused category list closes it. */
    @Test
    public void refusedCategoriesCloseTheForm() {
        IncidentReportingActivity report = reportForm();
        // Feeds the refusal straight to the form's callback under the category request id.
        report.onDone("{\"status\":false,\"message\":\"Categories are not available.\"}", IncidentReportingActivity.CATEGORY_REQUEST_ID);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert shows the server's message text.
        assertEquals("Categories are not available.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The form finishes only after OK is clicked and the main looper has idled.
        assertTrue(report.isFinishing());
    }
}
