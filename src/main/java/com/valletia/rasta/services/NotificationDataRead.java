/*
 * OneSignal notification extender that logs each received payload's group message, body, raw
 * payload and string form, and ignores any exception raised while reading them.
 */
package com.valletia.rasta.services;

import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

/**
 * Logs the payload of received OneSignal notifications.
 */
public class NotificationDataRead extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        try {
            Log.e(getClass().getName(), "groupMessage        = " + receivedResult.payload.groupMessage);
            Log.e(getClass().getName(), "body                = " + receivedResult.payload.body);
            Log.e(getClass().getName(), "rawPayload          = " + receivedResult.payload.rawPayload);
            Log.e(getClass().getName(), "payload.toString()  = " + receivedResult.payload.toString());
        } catch (Exception e) {

        }
        // Returning false leaves OneSignal to display the notification as usual, so this class
        // only adds logging.
        return false;
    }

}
