/*
 * The counters, the decline flag and the last reminder time live in the private "app_rater"
 * preferences and survive restarts. The three thresholds live only in memory. They must be set
 * with setParameters before showRateDialog is called, or they stay 0 and every check but the
 * decline passes at once. The increment methods, noThanks and setReminderClickedTime only write
 * preferences; showRateDialog reads all of them and zeroes both counts when the prompt is due.
 */
package com.drabenex.gamescommon.apprater;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Decides when to ask the user to rate the game: after enough launches and enough games played,
 * never after "no thanks", and not again until some days after "remind me later". Each time the
 * question is due the counts start again.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppRaterManager {

    private static final String PREFERENCES_FILE = "app_rater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String TURNS_PLAYED = "turns_played";
    private static final String DECLINED = "declined";
    private static final String REMINDER_CLICKED_TIME = "reminder_clicked_time";
    /**
     * Milliseconds in one day; multiplied by mDaysBeforeReminding, it gives the wait after
     * remind-me-later.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @RootContext
    protected Context mContext;

    private long mUsesUntilPrompt;
    private long mSignificantEventsUntilPrompt;
    private long mDaysBeforeReminding;

    public void setParameters(long usesUntilPrompt, long significantEventsUntilPrompt, long daysBeforeReminding) {
        mUsesUntilPrompt = usesUntilPrompt;
        mSignificantEventsUntilPrompt = significantEventsUntilPrompt;
        mDaysBeforeReminding = daysBeforeReminding;
    }

    public void incrementAppLaunchCounter() {
        increment(LAUNCH_COUNT);
    }

    public void incrementTurnsPlayed() {
        increment(TURNS_PLAYED);
    }

    public boolean showRateDialog(Activity activity) {
        SharedPreferences preferences = getPreferences();
        long reminderTime = preferences.getLong(REMINDER_CLICKED_TIME, 0);
        // With no reminder stored, reminderTime is 0, so the day check passes; a count equal to
        // its threshold also passes, for example 5 launches against a threshold of 5.
        boolean due = !preferences.getBoolean(DECLINED, false)
                && System.currentTimeMillis() - reminderTime >= mDaysBeforeReminding * DAY_MILLIS
                && preferences.getLong(LAUNCH_COUNT, 0) >= mUsesUntilPrompt
                && preferences.getLong(TURNS_PLAYED, 0) >= mSignificantEventsUntilPrompt;
        if (due) {
            // Only the counts are reset, and the reminder time is left as it was, so the next
            // prompt again needs the full numbers of launches and turns.
            preferences.edit().putLong(LAUNCH_COUNT, 0).putLong(TURNS_PLAYED, 0).apply();
        }
        return due;
    }

    public void noThanks() {
        getPreferences().edit().putBoolean(DECLINED, true).apply();
    }

    public void setReminderClickedTime() {
        getPreferences().edit().putLong(REMINDER_CLICKED_TIME, System.currentTimeMillis()).apply();
    }

    private void increment(String key) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putLong(key, preferences.getLong(key, 0) + 1).apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
