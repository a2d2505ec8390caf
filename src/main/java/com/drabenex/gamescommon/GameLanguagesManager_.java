/*
 * Returns one shared GameLanguagesManager, created on first call from the application context,
 * with its preferences bean wired to the shared preferences singleton.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameLanguagesManager_
    extends GameLanguagesManager
{

    private Context context_;
    private static GameLanguagesManager_ instance_;

    private GameLanguagesManager_(Context context) {
        context_ = context;
    }

    public static GameLanguagesManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-changed notifier while the bean is built and puts the previous one
            // back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GameLanguagesManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mDrabenexGamesPreferences = DrabenexGamesPreferences_.getInstance_(context_);
    }

}
