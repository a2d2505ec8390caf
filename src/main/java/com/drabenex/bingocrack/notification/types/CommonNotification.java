/*
 * Builds an IntentNotification that opens the dashboard activity with the destination-fragment
 * extra set to the dashboard fragment, carrying the message and id 1. The foreground variant also
 * sets FLAG_ACTIVITY_CLEAR_TOP and the background variant does not. Subclasses fill the protected
 * message field in their constructors; otherwise it stays null.
 */
package com.drabenex.bingocrack.notification.types;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.bingocrack.notification.INotificationTypeStrategy;
import com.drabenex.bingocrack.notification.IntentNotification;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;

public class CommonNotification implements INotificationTypeStrategy {

    public static String DEST_FRAGMENT = "destination_fragment";
    public static String DASHBOARD_FRAG = "dashboard_fragment";

    protected Context context;
    protected Bundle bundle;
    protected String message;
    @Override
    public IntentNotification resolveNotificationType(Class DEST_CLASS) {
        final IntentNotification notificationIntent = new IntentNotification(context, DashBoardActivity_.class);

        // Writes into the bundle passed to the constructor, so the caller's extras object gains
        // the destination key too.
        bundle.putString(DEST_FRAGMENT, DASHBOARD_FRAG);

        notificationIntent.putExtras(bundle);
        notificationIntent.setId(1);
        notificationIntent.setMessage(message);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return notificationIntent;

    }


    /**
     * The extras reference is stored as is, so later resolve calls add their key to that same
     * bundle.
     */
    public CommonNotification(Context context, Bundle extras) {
        this.context = context;
        this.bundle = extras;

    }

    @Override
    public IntentNotification resolveNotificationTypeInBackground() {
        final IntentNotification notificationIntent = new IntentNotification(context, DashBoardActivity_.class);

        bundle.putString(DEST_FRAGMENT, DASHBOARD_FRAG);

        notificationIntent.putExtras(bundle);
        notificationIntent.setId(1);
        notificationIntent.setMessage(message);

        return notificationIntent;
    }
}
