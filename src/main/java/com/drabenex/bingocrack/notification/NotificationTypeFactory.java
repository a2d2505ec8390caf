/*
 * Picks the notification type for incoming extras. When DATA_TYPE equals TYPE_NEW_APP, ignoring
 * case, it builds a NewAppNotification; an absent or other type returns null, so callers must
 * handle null.
 */
package com.drabenex.bingocrack.notification;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.bingocrack.notification.types.NewAppNotification;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

public class NotificationTypeFactory {
	public static BaseNotificationType create(Context context, Bundle extras) {

		BaseNotificationType out = null;			
			String dataType = extras.getString(NotificationType.DATA_TYPE);

			if (dataType!= null && dataType.equalsIgnoreCase(NotificationType.TYPE_NEW_APP)) {
				out = new NewAppNotification(context, extras);				
			}
		return out;
	}
}
