/*
 * Posts a status-bar notification through the system NotificationManager. The full overload builds
 * a compat notification with the app name as title, the given text as ticker and body, and a
 * pending intent that opens the given intent. It then adds a white LED blink and, when asked, the
 * default sound and vibration. The two shorter overloads pass the shared status icon with sound
 * and vibration on, and the IntentNotification overload takes its text and id from that object.
 */
package com.drabenex.bingocrack.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.drabenex.bingocrack.lite.R;

public class NotificationBuilder {

    public static boolean dashboardAlive = false;

    public static final void createStatusBarNotification(Context context, String text, int iconId,
                                                         Intent notificationIntent, int notificationId, boolean soundOn, boolean vibrateOn) {

        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in extras share
        // one PendingIntent, and the newest extras replace the older ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long when = System.currentTimeMillis();

        CharSequence contentTitle = context.getString(R.string.app_name);
        CharSequence contentText = text;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification;


        notification = builder
                .setContentIntent(contentIntent)
                .setSmallIcon(iconId)
                .setTicker(text)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .build();

        // The flags and LED fields are set on the built object, so they are added on top of what
        // the builder produced; the LED blinks 300 ms on and 1000 ms off.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.WHITE;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;

        // Defaults are OR-ed in, so sound and vibration can be combined or left out independently.
        if (soundOn) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (vibrateOn) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        mgr.notify(notificationId, notification);
    }

    public static final void createStatusBarNotification(Context context, String text,
                                                         Intent notificationIntent, int notificationId) {
        createStatusBarNotification(context, text, com.drabenex.R.drawable.ic_stat, notificationIntent, notificationId, true, true);
    }

    public static final void createStatusBarNotification(Context context, IntentNotification notificationIntent) {
        createStatusBarNotification(context, notificationIntent.getMessage(), com.drabenex.R.drawable.ic_stat, notificationIntent, notificationIntent.getId(), true, true);
    }

}
