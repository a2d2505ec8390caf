/*
 * Builds one AnalyticsLogger_ on first request and returns it on every later call, holding the
 * application context. It injects the Flurry manager and only then calls afterInject. The
 * view-change notifier is set to null while this runs and restored after.
 */
package com.drabenex.tools.logging;

import android.content.Context;

import com.drabenex.tools.logging.flurry.FlurryManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsLogger_
    extends AnalyticsLogger
{

    private Context context_;
    private static AnalyticsLogger_ instance_;

    public static AnalyticsLogger_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, not the caller's, so the singleton never keeps an
            // activity alive.
            instance_ = new AnalyticsLogger_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);

        }
        return instance_;
    }

    private AnalyticsLogger_(Context context) {
        context_ = context;
    }

    private void init_() {
        // The field is set before afterInject runs, so that hook sees it filled.
        mFlurryManager = FlurryManager_.getInstance_(context_);
        afterInject();
    }

}
