/*
 * Application entry that loads the native key library and registers push notification handlers
 * with OneSignal. When a push arrives, the received handler pulls a type from the raw payload,
 * stores it through NotificationCount, then broadcasts an intent so listeners can refresh their
 * count display. Opening a notification brings MainActivity forward.
 */
package com.valletia.rasta;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.valletia.rasta.activities.MainActivity;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.NotificationCount;

import org.json.JSONObject;

public class RastaApplication extends Application
{
    static {
        // Runs once when the class is loaded, before onCreate, so KeysHidden's native methods are
        // resolvable for the rest of the process.
        System.loadLibrary("keys");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The builder collects both handlers and init() starts OneSignal with them; the handlers
        // are inner classes, so they use this Application's context and its broadcast method.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new AppNotificationReceivedHandler())
                .setNotificationOpenedHandler(new AppNotificationOpenedHandler())
                .init();
    }

    void sendNotificationCountUpdate() {
        try {

            Intent myIntent = new Intent();
            // The action string comes from resources, so receivers must register for the same
            // R.string value; any failure while sending is swallowed.
            myIntent.setAction(getString(R.string.update_notification_count_intent));
            sendBroadcast(myIntent);

        } catch (Exception e) {
        }
    }

    private class AppNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification oSNotification) {
            OSNotificationPayload payload = oSNotification.payload;
            JSONObject additionalData = payload.additionalData;
            String notificationID = payload.notificationID;
            String title = payload.title;
            String body = payload.body;
            String smallIcon = payload.smallIcon;
            String largeIcon = payload.largeIcon;
            String bigPicture = payload.bigPicture;
            String smallIconAccentColor = payload.smallIconAccentColor;
            String sound = payload.sound;
            String ledColor = payload.ledColor;
            int lockScreenVisibility = payload.lockScreenVisibility;
            String groupKey = payload.groupKey;
            String groupMessage = payload.groupMessage;
            String fromProjectNumber = payload.fromProjectNumber;
            String rawPayload = payload.rawPayload;

            // "0" stays the type whenever parsing rawPayload throws; a push without a type reads as
            // "null", which counts nothing.
            String type = "0";

            try {
                // Concatenation converts the parsed result to a String whatever its type.
                type = "" + JsonParsing.parseRawPayload(rawPayload);
                Log.e("RastaApplication", "type: " + type);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            Log.e("RastaApplication", "NotificationID received: " + notificationID);

            String customKey;
            Log.e("RastaApplication", "NotificationID received: " + notificationID);


            if (additionalData != null) {
                // customkey is only read and logged; it does not affect the count.
                customKey = additionalData.optString("customkey", null);
                if (customKey != null)
                    Log.e("RastaApplication", "customkey set with value: " + customKey);
            }

            // The count is stored before the broadcast, so receivers reading NotificationCount see
            // the new value.
            NotificationCount.setCount(getApplicationContext(), type);
            sendNotificationCountUpdate();
        }
    }

    private class AppNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult openedResult) {

            try {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is needed to start an activity from the Application context;
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking
                // another.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            } catch (Exception e) {

            }


        }


    }
}
