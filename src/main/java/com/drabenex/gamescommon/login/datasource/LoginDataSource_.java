/*
 * Concrete singleton behind LoginDataSource. On the first call, getInstance_ builds the only
 * instance from the application context, fills every injected field and then runs afterInject.
 * While the object is built, the view-change notifier is replaced with null and restored
 * afterwards.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.login.datasource.client.HttpsCookieLoginClient_;
import com.drabenex.gamescommon.login.datasource.client.HttpsLoginClient_;
import com.drabenex.gamescommon.login.datasource.client.LoginClient_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginDataSource_ extends LoginDataSource {

    private Context context_;

    private static LoginDataSource_ instance_;

    private LoginDataSource_(Context context) {
        context_ = context;
    }

    public static LoginDataSource_ getInstance_(Context context) {
        // The check and assignment are not synchronized. Using the application context keeps the
        // singleton from holding a shorter-lived context.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LoginDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Every field is assigned before afterInject, because it calls the three clients and passes
     * mContext to the ADM register.
     */
    private void init_() {
        mApiClient = new LoginClient_(context_);
        mHttpsApiClient = new HttpsLoginClient_(context_);
        mHttpsCookieClient = new HttpsCookieLoginClient_(context_);
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        mNotificationDataSource = NotificationDataSource_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        // Picks the notification register, sets the rest templates and creates the relogin flag.
        afterInject();
    }

}
