/*
 * Builds a CommonUtils whose context and helper fields are filled from the given Context. No
 * instance is cached, so each getInstance_ call yields a fresh object.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.utils.AppUtils_;

public final class CommonUtils_
    extends CommonUtils
{

    private Context context_;

    private CommonUtils_(Context context) {
        context_ = context;
        init_();
    }

    public static CommonUtils_ getInstance_(Context context) {
        return new CommonUtils_(context);
    }

    private void init_() {
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
    }

    /**
     * Swaps in a new Context and resolves all four helper fields again from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
