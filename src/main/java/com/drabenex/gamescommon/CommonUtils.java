/*
 * An injected bean that reads device facts from its root Context. The density is a static lookup
 * on the display's densityDpi. The connection type and carrier name come from system services, and
 * a missing service gives the same result as having no network or no carrier.
 */
package com.drabenex.gamescommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.api.datasource.RequestLogger;
import com.drabenex.tools.utils.AppUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Device facts for support requests and layouts: the connection, the carrier and the screen
 * density.
 */
@EBean
public class CommonUtils {

    /**
     * Lowercase names follow Android's density resource qualifiers.
     */
    public enum DensityType {
        ldpi, mdpi, hdpi, xhdpi, xxhdpi
    }

    @RootContext
    protected Context mContext;
    @Bean
    protected AppUtils mAppUtils;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected RequestLogger mRequestLogger;

    /**
     * The screen's density bucket; anything above xhdpi counts as xxhdpi.
     */
    public static DensityType getDensityType(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bucket includes its upper bound: 240 dpi is hdpi, 213 dpi is also hdpi, and 320 dpi
        // is xhdpi.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return DensityType.ldpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return DensityType.mdpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return DensityType.hdpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return DensityType.xhdpi;
        }
        // Everything above 320 dpi lands here, for example 480 or 640.
        return DensityType.xxhdpi;
    }

    /**
     * The active connection's type ("WIFI", "MOBILE", ...), or "NONE" when offline.
     */
    public String getConnectionTypeString() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // A network that is present but not connected also reports "NONE".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        return networkInfo.getTypeName();
    }

    /**
     * The mobile network operator's name, "" when there is none.
     */
    public String getCarrierName() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
        // A missing TelephonyManager or a null operator name both give "".
        return carrier != null ? carrier : "";
    }
}
