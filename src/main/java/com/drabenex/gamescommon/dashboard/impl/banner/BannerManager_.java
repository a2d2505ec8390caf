/*
 * Builds a BannerManager and fills its four collaborators from the matching getInstance_ factories
 * for the given context. Each getInstance_ call makes a new manager, but the bitmap map is static,
 * so separate managers still share cached images. rebind replaces the context and fetches all
 * collaborators again.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;

import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.utils.AppUtils_;

public final class BannerManager_ extends BannerManager
{
    private Context context_;

    private BannerManager_(Context context) {
        context_ = context;
        init_();
    }

    public static BannerManager_ getInstance_(Context context) {
        return new BannerManager_(context);
    }

    private void init_() {
        commonDataSource = CommonDataSource_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
