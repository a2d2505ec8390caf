package com.drabenex.tools.utils;

import android.content.Context;

import com.drabenex.tools.IApplicationDevice;
import com.drabenex.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * What the application says about itself: device type, version and PRO flavour, plus the Gson
 * that reads and writes the DTOs (dates as the server writes them, see DateUtils).
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppUtils {

    private static final Gson GSON = new GsonBuilder().setDateFormat("MM/dd/yyyy HH:mm:ss z").create();

    @RootContext
    protected Context mContext;

    public interface IApplicationVersion {
        boolean isProVersion();
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The application's device type when it tells one, else ANDROID.
     */
    public String getDeviceType() {
        Context application = mContext.getApplicationContext();
        if (application instanceof IApplicationDevice) {
            return ((IApplicationDevice) application).getDeviceType();
        }
        return IApplicationDevice.DEVICE_ANDROID;
    }

    public String getVersion() {
        return Utils.getAppVersion(mContext);
    }

    public boolean isAppProVersion() {
        Context application = mContext.getApplicationContext();
        return application instanceof IApplicationVersion && ((IApplicationVersion) application).isProVersion();
    }
}
