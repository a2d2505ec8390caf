/*
 * Wraps an ADM client built from the context given to the constructor. register asks ADM for an id
 * when there is none. Otherwise it sends the existing id to the server through LoginDataSource,
 * unless a stored flag says the server already has it. setRegisteredOnServer writes that flag into
 * private shared preferences, and register reads it.
 */
package com.drabenex.gamescommon.notification.adm;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationRegister;

/**
 * Push registration through Amazon Device Messaging. A new registration id arrives later in
 * ADMMessageHandler.onRegistered, which sends it to the server.
 */
public class ADMNotificationRegister implements INotificationRegister {

    private static final String PREFERENCES_FILE = "com.drabenex.gamescommon.adm";
    private static final String REGISTERED_ON_SERVER_KEY = "registered_on_server";

    private final ADM mADM;

    public ADMNotificationRegister(Context context) {
        mADM = new ADM(context);
    }

    @Override
    public void register(Context context, LoginDataSource loginDataSource) {
        String regId = mADM.getRegistrationId();
        if (regId == null) {
            // Nothing reaches the server on this path; the call only asks ADM for an id.
            mADM.startRegister();
        } else if (!context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getBoolean(REGISTERED_ON_SERVER_KEY, false)) {
            // While the flag is false, which is also the default when it was never set, every
            // register call sends the id again, until setRegisteredOnServer(true) is stored.
            loginDataSource.registerDevice(regId);
        }
    }

    @Override
    public void unregister(Context appContext) {
        mADM.startUnregister();
    }

    /**
     * The ADM registration id, or "" when there is none.
     */
    @Override
    public String getRegistrationId(Context appContext) {
        String regId = mADM.getRegistrationId();
        return regId != null ? regId : "";
    }

    @Override
    public void setRegisteredOnServer(Context context, boolean state) {
        // apply writes asynchronously: later reads see the new flag at once, but it may reach disk
        // later.
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putBoolean(REGISTERED_ON_SERVER_KEY, state).apply();
    }
}
