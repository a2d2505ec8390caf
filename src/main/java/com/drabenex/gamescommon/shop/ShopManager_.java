/*
 * ShopManager subclass kept as one shared instance, created on the first getInstance_ call and
 * returned unchanged afterwards. Creation keeps the application context rather than the caller's
 * context. It fills ShopManager's collaborators from their own shared instances and then calls
 * setup.
 */
package com.drabenex.gamescommon.shop;

import android.content.Context;

import com.drabenex.gamescommon.MobileAppTracker.MobileAppTrackerManager_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.utils.AppUtils_;

public final class ShopManager_
    extends ShopManager
{

    private static ShopManager_ instance_;
    private Context context_;

    private ShopManager_(Context context) {
        context_ = context;
    }

    public static ShopManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared during construction and put back
            // afterwards, so the caller's notifier is left as it was.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ShopManager_(context.getApplicationContext());
            instance_.init_();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mMobileAppTrackerManager = MobileAppTrackerManager_.getInstance_(context_);
        // setup is called last, so every field assigned above is already set when it runs.
        setup();
    }

}
