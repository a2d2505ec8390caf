/*
 * Stores the offset between server and device clocks in private shared preferences and adds it to
 * local times to estimate server time. Until setServerToLocalTimeDiff runs, the stored offset
 * defaults to 0 and local time comes back unchanged.
 */
package com.drabenex.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class ServerUtils {

    private final static String PREFERENCES_NAME = "ServerUtilsPreferences";
    private final static String TIME_DIFF_PREFERENCES_NAME = "ServerToLocalTimeDiffMillis";

    public static Date getServerTime(final Context context, final Date localTime) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        long timeDiff = prefs.getLong(TIME_DIFF_PREFERENCES_NAME, 0);
        return new Date(localTime.getTime() + timeDiff);
    }

    public static Date getServerTimeNow(final Context context) {
        return getServerTime(context, new Date());
    }

    public static void setServerToLocalTimeDiff(final Context context, final Date serverTime, final Date localTime) {
        // Positive when the server is ahead: a server time 10,000 ms past local stores 10000,
        // later added to each local time.
        long timeDiff = serverTime.getTime() - localTime.getTime();
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(TIME_DIFF_PREFERENCES_NAME, timeDiff);
        prefsEditor.commit();
    }
}
