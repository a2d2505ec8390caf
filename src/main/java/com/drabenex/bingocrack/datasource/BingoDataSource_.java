/*
 * AndroidAnnotations singleton subclass of BingoDataSource. getInstance_ builds it once, on the
 * application context, and init_ then assigns every injected collaborator: the REST client,
 * credentials, logging, login, events, chat, URL, tutorial and dynamic content beans. afterInject
 * runs only after all of those fields are set. Later calls return the same instance whatever
 * context they pass.
 */
package com.drabenex.bingocrack.datasource;

import android.content.Context;

import com.drabenex.bingocrack.datasource.events.BingoEventsManager_;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager_;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BingoDataSource_
        extends BingoDataSource {

    private Context context_;
    private static BingoDataSource_ instance_;

    private BingoDataSource_(Context context) {
        context_ = context;
    }

    public static BingoDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while beans are built, so nothing created
            // here attaches to a view being inflated; the previous notifier is restored right
            // after.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context so the singleton does not hold the caller's activity
            // for its whole lifetime.
            instance_ = new BingoDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // A new REST client is created per data source rather than fetched as a singleton; its
        // root URL is still empty at this point.
        mApiClient = new BingoClient_(context_);
        mContext = context_;
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mBingoEventsManager = BingoEventsManager_.getInstance_(context_);
        mSocketChat = SocketChat_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        mTutorialManager = TutorialManager_.getInstance_(context_);
        mDynamicContentManager = DynamicContentManager_.getInstance_(context_);
        // Called last, so afterInject can rely on every field above being set.
        afterInject();
    }
}
