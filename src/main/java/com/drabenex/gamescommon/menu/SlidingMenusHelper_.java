/*
 * Wires a SlidingMenusHelper to an Android Context by storing the context, using it as mActivity
 * when it is a FragmentActivity, and passing it to the factories of the friends panel managers,
 * analytics logger and common data source before checkInstance runs.
 */
package com.drabenex.gamescommon.menu;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelOptionsManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;

public final class SlidingMenusHelper_
    extends SlidingMenusHelper
{
    private Context context_;

    private SlidingMenusHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new helper on every call, since nothing is cached here.
     */
    public static SlidingMenusHelper_ getInstance_(Context context) {
        return new SlidingMenusHelper_(context);
    }

    private void init_() {
        // Any other context only logs a warning and leaves mActivity as it was.
        if (context_ instanceof FragmentActivity) {
            mActivity = ((FragmentActivity) context_);
        } else {
            Log.w("SlidingMenusHelper_", ("Due to Context class " +context_.getClass().getSimpleName()+", the @RootContext FragmentActivity won't be populated"));
        }
        mFriendsPanelOptionsManager = FriendsPanelOptionsManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
        checkInstance();
    }

    /**
     * Repeats the wiring for a new context, so mActivity keeps its old value unless that context
     * is a FragmentActivity.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
