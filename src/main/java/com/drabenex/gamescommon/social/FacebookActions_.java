/*
 * Concrete FacebookActions that fills each injected field from the matching class's getInstance_,
 * using the stored Context. getInstance_ returns a new object on each call, and rebind swaps the
 * Context and resolves every field again.
 */
package com.drabenex.gamescommon.social;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class FacebookActions_
        extends FacebookActions
{

    private Context context_;

    private FacebookActions_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call makes a new object, but mActivity and mCallback are static, so all these objects
     * share them.
     */
    public static FacebookActions_ getInstance_(Context context) {
        return new FacebookActions_(context);
    }

    private void init_() {
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mErrorMapper = ErrorMapper_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(context_);
    }

    /**
     * Re-runs init_, replacing all six collaborators with ones resolved from the new Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
