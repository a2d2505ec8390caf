/*
 * Handles Amazon Device Messaging callbacks for the app. Each incoming message hands its intent
 * extras to NotificationMessengerHelper. A new registration id is sent to the server through the
 * LoginDataSource instance and then logged. Registration errors and unregistration are only
 * logged, and the nested receiver routes ADM broadcasts to this handler class.
 */
package com.drabenex.gamescommon.notification.adm;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.NotificationMessengerHelper;
import com.drabenex.utils.Logger;

public class ADMMessageHandler extends ADMMessageHandlerBase {

	public ADMMessageHandler() {
		// The base class needs a name for its worker, and the class name is used.
		super(ADMMessageHandler.class.getName());
	}

	// Invoked by the ADM library when a message is received.
	@Override
	protected void onMessage(Intent intent) {
		Bundle extras = intent.getExtras();
		NotificationMessengerHelper.sendIntentMessage(getApplicationContext(), extras);
	}

	// Registers the new ADM id with the server.
	@Override
	protected void onRegistered(String registrationId) {
		LoginDataSource dataSource = LoginDataSource_.getInstance_(getApplicationContext());
		dataSource.registerDevice(registrationId);
		
		Logger.d("ADMMessageHandler", registrationId);
	}

	@Override
	protected void onRegistrationError(String string) {
		Logger.e("ADMMessageHandler", string);
	}

	@Override
	protected void onUnregistered(String registrationId) {
		Logger.d("ADMMessageHandler", registrationId);
	}

	public static class MessageAlertReceiver extends ADMMessageReceiver {
		public MessageAlertReceiver() {
			// Passing ADMMessageHandler.class makes the library deliver the broadcasts it receives
			// to this handler.
			super(ADMMessageHandler.class);
		}
	}

}
