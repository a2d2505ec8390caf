/*
 * AndroidAnnotations subclass of ChangeImageProfileDialog. The constructor saves the context
 * before init_ reads it. init_ then fills every injected manager and data source from its
 * getInstance_ with that context. Each getInstance_ call makes a new dialog, and rebind fills
 * those fields again for a new context.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.Context;

import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

public final class ChangeImageProfileDialog_
    extends ChangeImageProfileDialog
{

    private Context context_;

    private ChangeImageProfileDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeImageProfileDialog_ getInstance_(Context context) {
        return new ChangeImageProfileDialog_(context);
    }

    private void init_() {
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
