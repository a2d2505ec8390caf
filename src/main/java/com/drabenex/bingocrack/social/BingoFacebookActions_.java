/*
 * Wires up a BingoFacebookActions for a given context. getInstance_ makes a new object on each
 * call, and init_ fills the root context and every manager from their own getInstance_ factories.
 * rebind swaps the context and runs init_ again, replacing all injected references, including the
 * static content manager and analytics logger that all instances share.
 */
package com.drabenex.bingocrack.social;

import android.content.Context;

import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class BingoFacebookActions_
    extends BingoFacebookActions
{

    private Context context_;

    /**
     * Private, so instances come only from getInstance_, which runs init_ before returning.
     */
    private BingoFacebookActions_(Context context) {
        context_ = context;
        init_();
    }

    public static BingoFacebookActions_ getInstance_(Context context) {
        return new BingoFacebookActions_(context);
    }

    private void init_() {
        mContext = context_;
        mErrorMapper = ErrorMapper_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        // This and the analytics logger are static, so creating or rebinding any instance changes
        // them for all instances.
        mDynamicContentManager = DynamicContentManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
