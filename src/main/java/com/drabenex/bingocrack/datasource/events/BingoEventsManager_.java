/*
 * Builds the one shared BingoEventsManager. The first getInstance_ call creates it on the
 * application context, injects the context and the analytics logger, and then runs afterInject,
 * which needs both; later calls return the same object whatever context they pass.
 */
package com.drabenex.bingocrack.datasource.events;

import android.content.Context;

import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BingoEventsManager_
    extends BingoEventsManager
{
    private Context context_;
    private static BingoEventsManager_ instance_;

    private BingoEventsManager_(Context context) {
        context_ = context;
    }

    public static BingoEventsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null during construction and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BingoEventsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        afterInject();
    }

}
