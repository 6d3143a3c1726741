/*
 * Drives pushes through the app the way a device would and checks what they leave behind. push
 * builds a GCM broadcast, lets the SDK's receiver start the app's notification service, runs that
 * service and waits until it stops itself. oneSignalFollows points the SDK's lifecycle listener at
 * this test's application, so the SDK knows whether the app is in front. badge reads one dashboard
 * counter. The test sends typed pushes while the dashboard is shown and checks counts and badges,
 * then stops the screen so the next push reaches the shade, and taps that notification.
 */
package com.valletia.rasta;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valletia.rasta.activities.DrawerActivity;
import com.valletia.rasta.activities.MainActivity;
import com.valletia.rasta.services.NotificationDataRead;
import com.valletia.rasta.utils.NotificationCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: pushes come in through OneSignal's receiver, raise the dashboard's badges, and a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushAlertsTest {

    /**
     * Hands a push over as the device does: the GCM broadcast goes to OneSignal's receiver, which
     * starts the app's notification extender (a high-priority push is started as a service; a
     * normal one goes to JobScheduler, which Robolectric does not run), and the service runs.
     */
    private static void push(String id, String type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.addCategory(app.getPackageName());
        gcm.putExtra("from", "123456789");
        gcm.putExtra("pri", "10");
        gcm.putExtra("title", "Rasta");
        gcm.putExtra("alert", "Alert " + id);
        // The id is the fixed prefix plus the one-character id, so "1" through "5" give five
        // distinct ids of the same length. The type goes under "a" and is left out entirely when
        // null, which gives an untyped push.
        gcm.putExtra("custom", "{\"i\":\"00000000-0000-0000-0000-00000000000" + id + "\"" + (type == null ? "" : ",\"a\":{\"type\":\"" + type + "\"}") + "}");
        // The broadcast only queues the receiver; idling the looper lets it run and start the
        // extender service.
        app.sendOrderedBroadcast(gcm, null);
        shadowOf(getMainLooper()).idle();
        // getNextStartedService returns the service the receiver asked for. Asserting its class
        // makes the test fail here if the push was routed to JobScheduler instead.
        Intent extender = shadowOf(app).getNextStartedService();
        assertEquals(NotificationDataRead.class.getName(), extender.getComponent().getClassName());
        // Building the service from the receiver's intent passes it the push extras. create
        // followed by startCommand runs it as the system would.
        NotificationDataRead service = Robolectric.buildService(NotificationDataRead.class, extender).create().startCommand(0, 1).get();
        // The service stops itself once the push is handled (not if the app's handler throws).
        Jobs.idleUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Robolectric gives each test a new application but keeps the SDK's statics: let OneSignal
     * follow this application's activities, as it does in a new process.
     */
    private static void oneSignalFollows(Application app) throws ClassNotFoundException {
        Class<?> listener = Class.forName("com.onesignal.ActivityLifecycleListener");
        // The previous instance is unregistered from this application, and both statics are
        // cleared, so the register call below creates and attaches new ones.
        app.unregisterActivityLifecycleCallbacks(ReflectionHelpers.getStaticField(listener, "instance"));
        ReflectionHelpers.setStaticField(listener, "instance", null);
        ReflectionHelpers.setStaticField(listener, "activityLifecycleHandler", null);
        ReflectionHelpers.callStaticMethod(listener, "registerActivityLifecycleCallbacks", ClassParameter.from(Application.class, app));
    }

    private static String badge(DrawerActivity drawer, int id) {
        TextView view = drawer.findViewById(id);
        // A hidden badge reads as "". This lets assertions tell a hidden badge apart from one that
        // shows a number.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void pushesRaiseTheBadgesAndATapOpensTheApp() throws Exception {
        // This must run before any activity is built, so the listener sees the dashboard resume
        // and treats the app as being in front.
        oneSignalFollows(RuntimeEnvironment.getApplication());
        Jobs.startServer();
        Context context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity drawer = controller.get();
        // Two seconds of looper time lets the dashboard's startup work finish before the first
        // push arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        push("1", "1");
        shadowOf(getMainLooper()).idle();
        // The type "1" is counted as traffic: its badge shows 1, and the feedback/complaint badge
        // stays hidden.
        assertEquals("1", badge(drawer, R.id.textTraficCount));
        assertEquals("", badge(drawer, R.id.textFeedbackComplaintCount));
        push("2", NotificationCount.COMPLAINT);
        assertEquals(1, NotificationCount.getComplaintCount(context));
        push("3", NotificationCount.FEEDBACK);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, NotificationCount.getTraficCount(context));
        assertEquals(1, NotificationCount.getFeedbackCount(context));
        assertEquals(1, NotificationCount.getComplaintCount(context));
        // The bell shows the sum of all three counts, 1 + 1 + 1 = 3. The feedback/complaint badge
        // shows feedback plus complaint, 1 + 1 = 2.
        assertEquals("3", badge(drawer, R.id.textViewBell));
        assertEquals("1", badge(drawer, R.id.textTraficCount));
        assertEquals("2", badge(drawer, R.id.textFeedbackComplaintCount));

        // In the background the push is shown in the shade; tapping it brings the app.
        controller.pause().stop();
        push("4", "1");
        assertEquals(2, NotificationCount.getTraficCount(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, because the first three pushes arrived while the
        // app was in front and none of them was shown.
        assertEquals(1, shown.size());
        // Sending the content intent does what a tap does. The activity it starts is read from the
        // application.
        shown.get(0).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // A push without a type is handled and counts nothing.
        push("5", null);
        // After push 4 the counts are traffic 2, feedback 1 and complaint 1, a total of 4. The
        // untyped push 5 leaves that total unchanged.
        assertEquals(4, NotificationCount.getTotalCount(context));
    }
}
