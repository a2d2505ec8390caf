/*
 * Builds AchievementsManager instances bound to a Context, filling the activity field and the
 * persistence and data-source beans from that context. Each getInstance_ call makes a new
 * instance. rebind swaps in a new context and repeats the same wiring.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.util.Log;

import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.tools.navigation.BaseFragmentActivity;

public final class AchievementsManager_
    extends AchievementsManager
{

    private Context context_;

    private AchievementsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static AchievementsManager_ getInstance_(Context context) {
        return new AchievementsManager_(context);
    }

    private void init_() {
        // mContext is set only when the context is a BaseFragmentActivity. Otherwise it is
        // left null.
        if (context_ instanceof BaseFragmentActivity) {
            mContext = ((BaseFragmentActivity) context_);
        } else {
            mContext = null;
            Log.w("AchievementsManager_", ("Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext BaseFragmentActivity won't be populated"));
        }
        // Both beans are taken from context_ whatever its type, so they are set even when mContext
        // stays null.
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
