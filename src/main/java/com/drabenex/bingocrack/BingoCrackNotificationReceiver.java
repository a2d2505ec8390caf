/*
 * Notification receiver for the bingo app that fills in two hooks of the shared receiver. Incoming
 * extras are turned into a notification type by the factory, and the status-bar icon comes from
 * the shared resource class.
 */
package com.drabenex.bingocrack;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.bingocrack.notification.NotificationTypeFactory;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class BingoCrackNotificationReceiver extends NotificationReceiver{
    @Override
    protected BaseNotificationType getNotificationType(Context context, Bundle extras) {
        return NotificationTypeFactory.create(context, extras);
    }

    @Override
    protected int getStatusIcon() {
        // The icon comes from com.drabenex.R, not the lite app's R.
        return R.drawable.ic_stat;
    }
}
