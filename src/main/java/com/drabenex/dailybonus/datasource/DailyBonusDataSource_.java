/*
 * Concrete singleton behind DailyBonusDataSource that wires its dependencies by hand. getInstance_
 * lazily builds the single instance from the application context, so holding it never pins an
 * Activity. init_ then fills the client, logger, login, credentials, app utility and URL manager
 * fields before calling afterInject.
 */
package com.drabenex.dailybonus.datasource;

import android.content.Context;

import com.drabenex.dailybonus.datasource.client.DailyBonusClient_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyBonusDataSource_ extends DailyBonusDataSource {
    private Context context_;

    private static DailyBonusDataSource_ instance_;

    private DailyBonusDataSource_(Context context) {
        context_ = context;
    }

    public static DailyBonusDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set to null while the instance is built and restored
            // afterwards, so construction runs with no notifier active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DailyBonusDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * afterInject has to come last because it reads mClient, which is assigned first here.
     */
    private void init_() {
        mClient = new DailyBonusClient_(context_);
        mContext = context_;
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        afterInject();
    }

}
