/*
 * Handles Google Cloud Messaging callbacks: the extras of each incoming message go to
 * NotificationMessengerHelper, and a newly issued registration id is sent to the server through
 * the LoginDataSource instance. Errors are logged and unregistration is ignored.
 */
package com.drabenex.gamescommon.notification.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.NotificationMessengerHelper;
import com.drabenex.utils.Logger;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
	public static String[] senderIds;

	@Override
	protected void onError(Context context, String errorId) {
		Logger.d("GCMIntentService", errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		NotificationMessengerHelper.sendIntentMessage(context, extras);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		LoginDataSource dataSource = LoginDataSource_.getInstance_(context);
		dataSource.registerDevice(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {}

	@Override
	protected String[] getSenderIds(Context context) {
		// The single sender id comes from the application object, which must implement
		// IApplicationGCM or the cast throws ClassCastException.
		return new String[] {((IApplicationGCM)getApplication()).getGCMSenderId()};
	}
}
