/*
 * Exercises the dashboard DrawerActivity: district and banner loading, the city that follows the
 * device's place or the city buttons, update prompts, weather, language and theme switches, the
 * banner-message screen, the emergency call, and every tile's target screen. open() builds the
 * activity and waits until DatabaseHandler holds districts, since most checks read what the
 * app-info call stored. The screen ignores taps that come within a second of the last one, so
 * tap() moves the main looper's clock 1.1 seconds before each click. Dialog buttons pass their
 * press through the main looper, so press() idles after clicking. StandInServer.setUpdates and a
 * reflective read of the Store class let tests set and inspect what the server holds.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.stubs.StandInServer;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.Utile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    /**
     * The context that signIn returns, used for session values, DatabaseHandler queries and string
     * lookups.
     */
    private Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
        // What the location service stores once it finds the device in Lahore.
        AppSession.put(context, context.getString(R.string.current_district_id), "1");
    }

    /** The dashboard as MainActivity opens it, once app info has come back. */
    private DrawerActivity open() {
        // Waits for a non-null, non-empty district list, which shows that the app-info answer has
        // been stored.
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, new Intent(context, DrawerActivity.class)).setup().get();
        Jobs.idleUntil(() -> DatabaseHandler.showDistrictsInfoList(context) != null && DatabaseHandler.showDistrictsInfoList(context).size() > 0);
        return drawer;
    }

    /** A tap a second after the last, as a user taps (the screen ignores taps within a second). */
    private static void tap(View view) {
        // Waiting 1100 ms clears the one-second window in which the screen ignores a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The city named in the drawer's header. */
    private static String header(DrawerActivity drawer) {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // The first header view of the drawer holds the city title.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.textView)).getText().toString();
    }

    private static AlertDialog dialog() {
        // The most recent alert, which may already have been dismissed. Callers check isShowing
        // where it matters.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void dashboardLoadsDistrictsAndBanners() {
        DrawerActivity drawer = open();
        Jobs.idleUntil(() -> drawer.findViewById(R.id.rlBadge).getVisibility() == View.VISIBLE);
        // The badge is shown once the banners arrive, and the count is two for Lahore's messages.
        assertEquals("2", text(drawer, R.id.textMessageCount));
        List<String> names = new ArrayList<>();
        for (DistrictInfo d : DatabaseHandler.showDistrictsInfoList(context))
            names.add(d.getName());
        // containsAll ignores order and any extra districts.
        assertTrue(names.toString(), names.containsAll(List.of("Lahore", "Multan", "Faisalabad", "Gujranwala", "Sialkot")));
        assertEquals(context.getString(R.string.city_traffic_police_lahore), header(drawer));
    }

    @Test
    public void theCityFollowsTheDevicesPlace() {
        // The device is placed before opening, so the dashboard resolves district "2" from its
        // position and loads that district's banners.
        Jobs.locate(30.1976, 71.4689);
        DrawerActivity multan = open();
        assertEquals("2", Utile.districtId);
        // Multan's banners come back only for districtID 2.
        Jobs.idleUntil(() -> DatabaseHandler.loadBanners(context, "2").size() > 0);
        assertEquals(context.getString(R.string.city_traffic_police_multan), header(multan));

        // Utile.districtId is static, so it is reset and the device relocated before the second
        // dashboard is opened.
        Utile.districtId = "1";
        Jobs.locate(31.52, 74.35);
        DrawerActivity lahore = open();
        assertEquals("1", Utile.districtId);
        assertEquals(context.getString(R.string.city_traffic_police_lahore), header(lahore));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // The two values passed to StandInServer.setUpdates decide the prompt. With "0" as the
        // second value, the negative button leaves the dashboard open; with "51" it closes it.
        StandInServer.setUpdates("51", "0");
        DrawerActivity optional = open();
        Jobs.idleUntil(() -> dialog().isShowing() && message(dialog()).contains("new version"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(optional.isFinishing());

        StandInServer.setUpdates("51", "51");
        DrawerActivity forced = open();
        Jobs.idleUntil(() -> dialog().isShowing() && message(dialog()).contains("new version"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());

        StandInServer.setUpdates("51", "0");
        DrawerActivity store = open();
        Jobs.idleUntil(() -> dialog().isShowing() && message(dialog()).contains("new version"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens this package's store page and closes the dashboard.
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(store).getNextStartedActivity().getDataString());
        assertTrue(store.isFinishing());
    }

    @Test
    public void weatherOfTheDevicesPlace() {
        DrawerActivity drawer = open();
        // The location is set again after the dashboard is open. The test then waits until the
        // weather panel is visible and names the city.
        Jobs.locate(31.52, 74.35);
        Jobs.idleUntil(() -> drawer.findViewById(R.id.weatherbackground).getVisibility() == View.VISIBLE
                && text(drawer, R.id.textViewCity).equals("Lahore"));
        assertEquals("34°", text(drawer, R.id.textViewTemprature));
    }

    @Test
    public void switchingCityReloadsTheDashboardAndUploadsTheLocation() throws Exception {
        DrawerActivity drawer = open();
        // The city button sets the district id at once. The banners for district "2" then reload,
        // the header changes, and the badge is hidden.
        drawer.findViewById(R.id.multanBtn).performClick();
        assertEquals("2", Utile.districtId);
        Jobs.idleUntil(() -> DatabaseHandler.loadBanners(context, "2").size() > 0);
        assertEquals(context.getString(R.string.city_traffic_police_multan), header(drawer));
        assertEquals("Bosan Road works", DatabaseHandler.loadBanners(context, "2").get(0).getTitle());
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.rlBadge).getVisibility());
        // The stand-in keeps the place the dashboard uploaded for user 1.
        java.lang.reflect.Method find = Class.forName("com.valletia.rasta.stubs.Store").getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        Jobs.idleUntil(() -> {
            try {
                // Polls until user 1's stored record shows the Multan latitude, written as a
                // quoted string in the JSON.
                return find.invoke(null, "users", "id", "1").toString().contains("\"latitude\":\"" + Utile.multabLat + "\"");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });

        // A refused upload (request 1) is not app info: no failure dialog closes the dashboard.
        AlertDialog before = dialog();
        // onDone is called directly with a refused answer for request 1. assertSame confirms that
        // no new alert replaced the previous one.
        drawer.onDone("{\"status\":false,\"message\":\"Location not saved.\"}", 1);
        assertSame(before, dialog());
    }

    @Test
    public void switchingCityLeavesNoLocationUpdatesOncePaused() {
        // The controller is kept so that the activity can be paused after the city button starts
        // its location request.
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class, new Intent(context, DrawerActivity.class)).setup();
        controller.get().findViewById(R.id.lahoreBtn).performClick();
        controller.pause();
        // Pausing must leave no location listener registered with the LocationManager.
        assertEquals(0, shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
    }

    @Test
    public void languageRelabelsEveryTileBothWays() {
        DrawerActivity drawer = open();
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // Each suffix names a tile's txtLL text view, looked up at runtime with getIdentifier.
        String[] tiles = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "MyChallan", "OffenceList", "12", "13", "14",
                "15", "16", "17", "18", "21", "22"};
        // The drawer holds the nine items; the toolbar's overflow lists none that would do nothing.
        assertEquals(9, nav.getMenu().size());
        assertEquals(0, ((androidx.appcompat.widget.Toolbar) drawer.findViewById(R.id.toolbar)).getMenu().size());
        // Firing the drawer item stores the chosen language in AppSession and relabels the tiles.
        nav.getMenu().performIdentifierAction(R.id.urdu, 0);
        assertEquals(context.getString(R.string.urdu), AppSession.get(context, context.getString(R.string.language)));
        List<String> urdu = new ArrayList<>();
        for (String t : tiles)
            urdu.add(text(drawer, drawer.getResources().getIdentifier("txtLL" + t, "id", drawer.getPackageName())));
        // The last tile, 22, carries the Urdu nearest-parking label.
        assertEquals(context.getString(R.string.nearest_parking_urdu), urdu.get(urdu.size() - 1));
        nav.getMenu().performIdentifierAction(R.id.english, 0);
        // After switching back to English, every tile's text must differ from its Urdu text. A
        // failure names the view id.
        for (int i = 0; i < tiles.length; i++) {
            String english = text(drawer, drawer.getResources().getIdentifier("txtLL" + tiles[i], "id", drawer.getPackageName()));
            assertNotEquals("txtLL" + tiles[i], urdu.get(i), english);
        }
        assertEquals(context.getString(R.string.nearest_parking), text(drawer, R.id.txtLL22));
        assertEquals(context.getString(R.string.traffic_advisory), text(drawer, R.id.txtLL1));
    }

    @Test
    public void themeRecoloursTheBars() {
        DrawerActivity drawer = open();
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // Each row gives a theme menu item, the toolbar drawable it sets, and the colour used for
        // both the status bar and the drawer header.
        int[][] themes = {{R.id.blue, R.drawable.top_title_blue, R.color.statusbar_blue},
                {R.id.green, R.drawable.top_title_green, R.color.statusbar_green},
                {R.id.red, R.drawable.top_title_red, R.color.statusbar_red}};
        for (int[] t : themes) {
            nav.getMenu().performIdentifierAction(t[0], 0);
            // The shadow reports which drawable resource the toolbar background was created from.
            assertEquals(t[1], shadowOf(drawer.findViewById(R.id.toolbar).getBackground()).getCreatedFromResId());
            assertEquals(ContextCompat.getColor(drawer, t[2]), drawer.getWindow().getStatusBarColor());
            assertEquals(ContextCompat.getColor(drawer, t[2]), ((android.graphics.drawable.ColorDrawable)
                    nav.getHeaderView(0).findViewById(R.id.drawerHeader).getBackground()).getColor());
        }
    }

    @Test
    public void readingBannerMessagesLowersTheBadge() {
        DrawerActivity drawer = open();
        Jobs.idleUntil(() -> drawer.findViewById(R.id.rlBadge).getVisibility() == View.VISIBLE);
        tap(drawer.findViewById(R.id.imgBadge));
        // The badge starts the messages screen for a result, with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        DashboardNotificationActivity messages = Robolectric.buildActivity(DashboardNotificationActivity.class, started.intent).setup().get();
        // Titles are numbered with a full stop and two spaces.
        assertEquals("1.  Mall Road closed", text(messages, R.id.textTitle));
        tap(messages.findViewById(R.id.btnUpcoming));
        assertEquals("2.  Helmet campaign", text(messages, R.id.textTitle));
        // The upcoming button is hidden on the last message.
        assertEquals(View.GONE, messages.findViewById(R.id.btnUpcoming).getVisibility());
        tap(messages.findViewById(R.id.btnBack));
        assertEquals("1.  Mall Road closed", text(messages, R.id.textTitle));
        // Back on the first message closes the screen.
        tap(messages.findViewById(R.id.btnBack));
        assertTrue(messages.isFinishing());
        // Robolectric does not return results by itself, so the messages screen's result is handed
        // to the dashboard, which then hides the badge and the count.
        shadowOf(drawer).receiveResult(started.intent, shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.rlBadge).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.textMessageCount).getVisibility());
    }

    @Test
    public void aBannerMessageWithPercentAndHashReachesTheWebViewWhole() {
        BannerInfo banner = new BannerInfo();
        banner.setTitle("Fines");
        // The message holds a percent sign and a hash, and must reach the WebView's loaded data
        // unchanged.
        banner.setMessage("50% off fines paid before the 10th #rasta");
        Intent intent = new Intent(context, DashboardNotificationActivity.class).putExtra("list", new ArrayList<>(List.of(banner)));
        DashboardNotificationActivity messages = Robolectric.buildActivity(DashboardNotificationActivity.class, intent).setup().get();
        WebView page = messages.findViewById(R.id.webViewMessage);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("50% off fines paid before the 10th #rasta"));
    }

    @Test
    public void emergencyCallsFifteen() {
        DrawerActivity drawer = open();
        tap(drawer.findViewById(R.id.LL7));
        // The emergency tile first asks for confirmation. The positive button then requests
        // CALL_PHONE with the dashboard's request code.
        assertEquals(context.getString(R.string.emerency_call), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(drawer).getLastRequestedPermission();
        assertEquals(DrawerActivity.PERMISSION_CALL_REQUEST_CODE, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Drains the permission screen's intent so that the next started activity read is the
        // call.
        shadowOf(drawer).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is set on the application, and the result is delivered by hand before the call
        // intent is read.
        drawer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to 15.
        assertEquals("tel:15", call.getDataString());
    }

    @Test
    public void everyTileOpensItsScreen() {
        DrawerActivity drawer = open();
        // Each row pairs a tile with the activity it should start. LL17 has no activity and
        // instead starts a view intent whose data ends as asserted below.
        Object[][] tiles = {{R.id.LL1, NotificationsActivity.class}, {R.id.LL2, TrafficUpdatesActivity.class},
                {R.id.LL3, NearestBanksMapsActivity.class}, {R.id.LL4, LicenseInformationActivity.class}, {R.id.LL5, TestsActivity.class},
                {R.id.LL6, FeadbackComplaintActivity.class}, {R.id.LL8, LicenceCenterMapsActivity.class},
                {R.id.LL9, NewsAndEventsActivity.class}, {R.id.LL10, DrivingSchoolsMapsActivity.class},
                {R.id.LL11, MyLicenseDetailActivity.class}, {R.id.LLMyChallan, MyChallansActivity.class},
                {R.id.LLOffenceList, ViolationCodesActivity.class}, {R.id.LL12, ImportantPlacesMapsActivity.class},
                {R.id.LLBanner, OrangeLineActivity.class}, {R.id.LL13, WebViewActivity.class}, {R.id.LL14, WebViewActivity.class},
                {R.id.LL15, UrbanTransportActivity.class}, {R.id.LL16, WebViewActivity.class}, {R.id.LL17, null},
                {R.id.LL18, IncidentsActivity.class}, {R.id.LL21, com.valletia.rasta.activities.appointments.MyAppointmentsActivity.class},
                {R.id.LL22, HotSpotActivity.class}};
        for (Object[] tile : tiles) {
            tap(drawer.findViewById((Integer) tile[0]));
            Intent intent = shadowOf(drawer).getNextStartedActivity();
            // The news tile requests permissions before it starts its screen.
            if (tile[0].equals(R.id.LL9)) {
                // News asks for the storage (media) permissions first.
                ShadowActivity.PermissionsRequest request = shadowOf(drawer).getLastRequestedPermission();
                // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested
                // permission reads as granted.
                int[] granted = new int[request.requestedPermissions.length];
                drawer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                intent = shadowOf(drawer).getNextStartedActivity();
            }
            // The tile's resource entry name serves as the failure message.
            String name = context.getResources().getResourceEntryName((Integer) tile[0]);
            assertNotNull(name, intent);
            if (tile[1] == null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertTrue(intent.getDataString().endsWith("Syllabus/Final"));
                continue;
            }
            assertEquals(name, ((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // Each started screen is built from its intent. It must not be destroyed right after
            // setup.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) tile[1], intent).setup().get();
            assertFalse(name, screen.isDestroyed());
        }
        // The loop consumed every started activity, so nothing more is pending.
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }
}
