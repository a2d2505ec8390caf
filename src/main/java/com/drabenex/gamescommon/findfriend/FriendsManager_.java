/*
 * Provides the single process-wide FriendsManager instance. getInstance_ creates it lazily on the
 * first call, bound to the application context, injects the singleton collaborators and then calls
 * afterInject. Later calls return the same instance and ignore their context argument.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;

import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsManager_
    extends FriendsManager
{

    private Context context_;
    private static FriendsManager_ instance_;

    private FriendsManager_(Context context) {
        context_ = context;
    }

    public static FriendsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // No notifier is active while the bean is built; the caller's notifier is restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to an Activity.
            instance_ = new FriendsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mFacebookActions = FacebookActions_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mRecentlyManager = RecentlySearchedManager_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
        mCommonAppData = CommonAppData_.getInstance_(context_);
        // Must run last, because afterInject opens preferences through mContext.
        afterInject();
    }

}
