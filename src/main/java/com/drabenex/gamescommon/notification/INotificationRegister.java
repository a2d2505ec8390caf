/*
 * Declares how an implementation registers and unregisters the app, reports its registration id
 * and records whether the server holds it.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;

public interface INotificationRegister {
	void register(Context context, LoginDataSource loginDataSource);
	void unregister(Context appContext);
	String getRegistrationId(Context appContext);
	void setRegisteredOnServer(Context context, boolean state);
}
