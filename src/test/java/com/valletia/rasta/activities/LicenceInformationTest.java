/*
 * Checks the licence information screen: its English and Urdu expandable lists, only one of which
 * is visible at a time, the two buttons that swap them, and the buttons that lead on. The first
 * test reaches the screen through the dashboard tile. It then rebuilds the screen from the same
 * intent after storing Urdu in AppSession, so the saved language decides which list shows first.
 * The second test turns both location providers off before building the screen, so the buttons
 * raise the location message and start nothing.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the licence topics in English and Urdu, and the way on to the learner permit and the certificate. */
@RunWith(RobolectricTestRunner.class)
public class LicenceInformationTest {

    private Context context;

    @Before
    public void setUp() {
        Jobs.startServer();
        context = Jobs.signIn();
    }

    /**
     * Both lists must hold seven topics. Group 3 is compared with the heading string, and its
     * first child with the detail string after Html.fromHtml has turned that string into plain
     * text.
     */
    private static void assertTopic(ExpandableListView list, String heading, String detail) {
        ExpandableListAdapter topics = list.getExpandableListAdapter();
        assertEquals(7, topics.getGroupCount());
        assertEquals(heading, topics.getGroup(3));
        assertEquals(Html.fromHtml(detail).toString(), topics.getChild(3, 0));
    }

    @Test
    public void dashboardTileShowsTheTopicsInEitherLanguageAndOpensTheLicenceJobs() {
        // Only this test sets a location; the other test turns location off instead, which is why
        // the location is not set in setUp.
        Jobs.locate(31.52, 74.35);
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Idles the main looper for two seconds of virtual time, so messages posted with delays up
        // to that point run before the tile is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawer.findViewById(R.id.LL4).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(LicenseInformationActivity.class.getName(), intent.getComponent().getClassName());

        // Building the screen from the intent the tile started means it opens with exactly the
        // extras the dashboard passed.
        LicenseInformationActivity info = Robolectric.buildActivity(LicenseInformationActivity.class, intent).setup().get();
        ExpandableListView english = info.findViewById(R.id.expandableListEnglish);
        ExpandableListView urdu = info.findViewById(R.id.expandableListUrdu);
        assertEquals(View.VISIBLE, english.getVisibility());
        assertEquals(View.GONE, urdu.getVisibility());
        assertTopic(english, info.getString(R.string.heading3), info.getString(R.string.detail3));
        assertTopic(urdu, info.getString(R.string.heading3_u), info.getString(R.string.detail3_u));

        info.findViewById(R.id.btnUrdu).performClick();
        assertEquals(View.GONE, english.getVisibility());
        assertEquals(View.VISIBLE, urdu.getVisibility());
        info.findViewById(R.id.btnEnglish).performClick();
        assertEquals(View.VISIBLE, english.getVisibility());

        // This one click must both start the learner CNIC screen and finish the information
        // screen.
        info.findViewById(R.id.btnApplyLearner).performClick();
        assertEquals(LearnerVerifyCnicActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());

        // Urdu saved as the language: the Urdu topics come first.
        AppSession.put(context, context.getString(R.string.language), context.getString(R.string.urdu));
        // The intent is the same as before and only the stored language differs, so the Urdu list
        // must be the one visible from the start.
        info = Robolectric.buildActivity(LicenseInformationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.expandableListUrdu).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.expandableListEnglish).getVisibility());
        info.findViewById(R.id.btnGetCertificate).performClick();
        assertEquals(LicenseVerifyCnicActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withLocationOffTheButtonsAskForItAndOpenNothing() {
        // Both the GPS and the network providers are disabled on the shadow location manager, so
        // no provider is left enabled.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LicenseInformationActivity info = Robolectric.buildActivity(LicenseInformationActivity.class).setup().get();

        info.findViewById(R.id.btnGetCertificate).performClick();
        assertEquals(info.getString(R.string.location_enable_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Null means no intent was queued, and a false isFinishing means the screen stays open
        // after the message.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());
    }
}
