/*
 * Keeps three unread-notification counters in AppSession under fixed keys, selected by the TRAFIC,
 * FEEDBACK and COMPLAINT type codes. setCount adds one to the counter for an incoming type. The
 * getters read the counters one at a time or summed, and the clear methods reset them to 0.
 * clearNotification also calls clearBadgeNotification, which cancels every shown notification and
 * sets the launcher badge to 0 through ShortcutBadger.
 */
package com.valletia.rasta.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.onesignal.shortcutbadger.ShortcutBadger;

public class NotificationCount {
    /**
     * These codes are static but not final, so reassigning them changes which type strings match
     * in setCount and clearNotification.
     */
    public static String COMPLAINT="2";
    public static String FEEDBACK="3";
    public static String TRAFIC="1";
    /**
     * Every key here is a string literal, so each key must be spelled the same across setters,
     * getters and clears, or a counter splits in two.
     */
    public static void setComplaintCount(Context context,int complaintCount){
        AppSession.put(context,"complaint_notification_count",complaintCount);
    }
    public static void setTraficCount(Context context,int traficCount){
        AppSession.put(context,"trafic_notification_count",traficCount);
    }
    public static void setFeedbackCount(Context context,int feedbackCount){
        AppSession.put(context,"feedback_notification_count",feedbackCount);
    }
    public static int getFeedbackCount(Context context){
      int count=AppSession.getInt(context,"feedback_notification_count");
      return count;
    }
    /**
     * Adds the three stored counters together; for example, traffic 2, feedback 0 and complaint 3
     * give 5.
     */
    public static int getTotalCount(Context context){
        int trafficCount=AppSession.getInt(context,"trafic_notification_count");
        int feedbackCount=AppSession.getInt(context,"feedback_notification_count");
        int complaintCount=AppSession.getInt(context,"complaint_notification_count");
       return trafficCount+feedbackCount+complaintCount;

    }
    public static int getComplaintCount(Context context){
        int count=AppSession.getInt(context,"complaint_notification_count");

        return count;
    }
    public static int getTraficCount(Context context){
        int count=AppSession.getInt(context,"trafic_notification_count");
        return count;
    }
    public static void clearComplaintCount(Context context){
     AppSession.put(context,"complaint_notification_count",0);
    }
    public static void clearTraficCount(Context context){
        AppSession.put(context,"trafic_notification_count",0);
    }
    public static void clearFeedbackCount(Context context){
        AppSession.put(context,"feedback_notification_count",0);
    }

    public static void clearAll(Context context){
        clearTraficCount(context);
        clearFeedbackCount(context);
        clearComplaintCount(context);
    }
    /**
     * A FEEDBACK or COMPLAINT type clears both of those counters, while TRAFIC clears only its
     * own. Any other type clears no counter but still clears the badge. A null type throws inside
     * the try, so nothing is cleared.
     */
    public static void clearNotification(Context context,String type){
try {

    if (type.equalsIgnoreCase(TRAFIC)) {
        clearTraficCount(context);
    } else if (type.equalsIgnoreCase(FEEDBACK) || type.
            equalsIgnoreCase(COMPLAINT)) {
        clearFeedbackCount(context);
        clearComplaintCount(context);
    }
    clearBadgeNotification(context);
}catch (Exception ex){

}

    }
    /**
     * cancelAll removes every notification this app has posted, not only those of one type. Any
     * exception is swallowed, and the package name appears only in the log.
     */
    public static void clearBadgeNotification(Context context) {
        try {
            String packageName=context.getPackageName();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancelAll();
            ShortcutBadger.applyCount(context, 0);
            Log.e("NotificationsActivity","clearNotification: "+packageName);
        } catch (Exception e) {

        }

    }
    /**
     * Increments the counter chosen by the type code: TRAFIC the trafic key, FEEDBACK the feedback
     * key, COMPLAINT the complaint key. Any other type changes nothing, and a null type throws. The
     * read and the write are separate steps.
     */
    public static void setCount(Context context,String type){
        int traficCount = 0;
        int feedbackCount = 0;
        int complaintCount = 0;
        if(type.equalsIgnoreCase(TRAFIC))
        {
            // For example, a stored 4 becomes 5, and getTotalCount then includes the 5.
            traficCount=AppSession.getInt(context,"trafic_notification_count")+1;
            AppSession.put(context,"trafic_notification_count",traficCount);
            Log.e("RastaApplication","traficCount: "+traficCount);
        }
        else if(type.equalsIgnoreCase(FEEDBACK))
        {
            feedbackCount=AppSession.getInt(context,"feedback_notification_count")+1;
            AppSession.put(context,"feedback_notification_count",feedbackCount);
            Log.e("RastaApplication","feedbackCount: "+feedbackCount);
        }
        else if(type.equalsIgnoreCase(COMPLAINT))
        {
            complaintCount=AppSession.getInt(context,"complaint_notification_count")+1;
            AppSession.put(context,"complaint_notification_count",complaintCount);
            Log.e("RastaApplication","complaintCount: "+complaintCount);
        }
    }
}
