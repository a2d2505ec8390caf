/*
 * Sends the user to a studio app: it launches the first installed package whose name starts with a
 * prefix, or else opens the store page for that prefix.
 */
package com.drabenex.tools.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class DrabenexAppsUtils {

    private static final String MARKET_URL = "market://details?id=";

    /**
     * Opens the installed app whose package starts with the prefix, else its page in the store.
     */
    public static void runOrGoToMarket(Activity activity, String packagePrefix) {
        for (PackageInfo packageInfo : activity.getPackageManager().getInstalledPackages(0)) {
            if (packageInfo.packageName.startsWith(packagePrefix)) {
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                // Packages with no launcher entry give null and are passed over, and the search
                // goes on.
                if (launch != null) {
                    activity.startActivity(launch);
                    return;
                }
            }
        }
        // The prefix itself is used as the store id.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packagePrefix)));
    }
}
