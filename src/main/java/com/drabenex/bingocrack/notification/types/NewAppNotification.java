/*
 * Notification type for a new-app event. The constructor reads the user name from the notification
 * info. The message, the stacked message and the summary are all the user-joined string formatted
 * with that name. It is not stackable, uses the fixed id 1010 from NotificationType, and tapping
 * it opens the dashboard and clears the activities above it.
 */
package com.drabenex.bingocrack.notification.types;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.R;
import com.drabenex.bingocrack.notification.NotificationType;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

public class NewAppNotification extends BaseNotificationType {

	private String userName;

	public NewAppNotification(Context context, Bundle extras) {
		super(context, extras);
		userName = decode(notificationInfo.getString(NotificationType.DATA_USERNAME));	
	}

	@Override
	public void addActions(NotificationCompat.Builder builder, NotificationReceiver.NotificationStatus notificationStatus) {
		
		// Current time cut to int gives each post its own request code, and FLAG_CANCEL_CURRENT
		// drops any matching earlier PendingIntent, so every tap action gets a fresh one.
		final int requestID = (int) System.currentTimeMillis();
		builder.setContentIntent(PendingIntent.getActivity(context, requestID,
				DashBoardActivity.getIntent(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
				PendingIntent.FLAG_CANCEL_CURRENT));
	}

	@Override
	public int getNotificationId() {
		return NotificationType.NotificationId.NEW_APP.getId();
	}

	@Override
	public SpannableString getNotificationMessage() {
		return SpannableString.valueOf(context.getString(R.string.notification_user_joined,userName));
	}

	@Override
	public SpannableString getNotificationStackedMessage() {
		return SpannableString.valueOf(context.getString(R.string.notification_user_joined,userName));
	}

	@Override
	public boolean stackable() {
		return false;
	}
	
	@Override
	public SpannableString getSummary(NotificationReceiver.NotificationStatus summaryType, Object... count) {			
		return SpannableString.valueOf(context.getString(R.string.notification_user_joined,userName));
	}

}
