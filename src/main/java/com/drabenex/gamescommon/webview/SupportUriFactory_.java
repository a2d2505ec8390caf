/*
 * Subclass that fills the three injected helper fields from each helper's own getInstance_ with
 * the stored Context. getInstance_ creates a new instance on every call, and rebind swaps the
 * context and rebuilds all three helpers.
 */
package com.drabenex.gamescommon.webview;

import android.content.Context;

import com.drabenex.gamescommon.CommonUtils_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.utils.AppUtils_;

public final class SupportUriFactory_
    extends SupportUriFactory
{

    private Context context_;

    private SupportUriFactory_(Context context) {
        context_ = context;
        init_();
    }

    public static SupportUriFactory_ getInstance_(Context context) {
        return new SupportUriFactory_(context);
    }

    private void init_() {
        mCommonUtils = CommonUtils_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
    }

    /**
     * Re-running init_ after the swap rebuilds every helper against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
