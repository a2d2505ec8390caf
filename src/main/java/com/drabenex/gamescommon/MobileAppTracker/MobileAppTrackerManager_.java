/*
 * Supplies the single MobileAppTrackerManager for the process. getInstance_ builds it on the first
 * call, fills in the context and the CredentialsManager, and then runs the parent's init. Later
 * calls return the same object whatever context they pass.
 */
package com.drabenex.gamescommon.MobileAppTracker;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileAppTrackerManager_
        extends MobileAppTrackerManager {

    private Context context_;

    private static MobileAppTrackerManager_ instance_;

    private MobileAppTrackerManager_(Context context) {
        context_ = context;
    }

    public static MobileAppTrackerManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global notifier is cleared while the object is built and restored afterwards, so
            // nothing registers on the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an activity.
            instance_ = new MobileAppTrackerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Both fields must be set before init(), because init reads both of them.
        mContext = context_;
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        init();
    }

}
