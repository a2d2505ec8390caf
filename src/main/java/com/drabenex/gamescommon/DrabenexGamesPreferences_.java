/*
 * Holds the one shared DrabenexGamesPreferences instance, created lazily on first request from the
 * application context and then set up by running afterInject.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrabenexGamesPreferences_
    extends DrabenexGamesPreferences
{

    private Context context_;
    private static DrabenexGamesPreferences_ instance_;

    private DrabenexGamesPreferences_(Context context) {
        context_ = context;
    }

    public static DrabenexGamesPreferences_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-changed notifier is cleared while the bean is built and restored
            // afterward, so building the bean does not go through it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DrabenexGamesPreferences_(context.getApplicationContext());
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
