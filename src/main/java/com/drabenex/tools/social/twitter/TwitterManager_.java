/*
 * Lazily creates one process-wide TwitterManager bound to the application context, then sets the
 * inherited context field and runs afterInject on first access.
 */
package com.drabenex.tools.social.twitter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TwitterManager_
    extends TwitterManager
{

    private Context context_;
    private static TwitterManager_ instance_;

    private TwitterManager_(Context context) {
        context_ = context;
    }

    public static TwitterManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is cleared while init_ runs and the caller's
            // notifier is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TwitterManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterInject();
    }

}
