/*
 * Implements INotificationRegister on top of GCMRegistrar. register either starts a fresh GCM
 * registration or re-sends a stored id that the server has not confirmed, and the other methods
 * delegate directly.
 */
package com.drabenex.gamescommon.notification.gcm;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.google.android.gcm.GCMRegistrar;

public class GCMNotificationRegister implements INotificationRegister {

	@Override
	public void register(Context context, LoginDataSource dataSource) {
		try {
			GCMRegistrar.checkDevice(context);
			final String regId = GCMRegistrar.getRegistrationId(context);
			// With no stored id, registration is started and the new id arrives later in the
			// intent service's onRegistered. Here the context must be the application object
			// implementing IApplicationGCM, or the cast throws.
			if (regId.length() == 0) {
				GCMRegistrar.register(context, ((IApplicationGCM) context).getGCMSenderId());
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(context)) {
					dataSource.registerDevice(regId);
				}
			}
		} catch (UnsupportedOperationException e) {
			// device without GCM support
		}
	}

	@Override
	public void unregister(Context context) {
		GCMRegistrar.unregister(context);
	}

	@Override
	public void setRegisteredOnServer(Context context, boolean value) {
		GCMRegistrar.setRegisteredOnServer(context, value);
	}

	@Override
	public String getRegistrationId(Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}

}
