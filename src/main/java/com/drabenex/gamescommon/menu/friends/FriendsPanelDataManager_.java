/*
 * Lazily creates one shared instance of FriendsPanelDataManager tied to the application context.
 * It then fills the inherited fields with the shared instances of the credentials manager, the
 * common and chat data sources, the app data and the notification binder, and calls afterInject
 * last. The current view notifier is set to null while this runs and the previous one is put back
 * afterwards.
 */
package com.drabenex.gamescommon.menu.friends;

import android.content.Context;

import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsPanelDataManager_
    extends FriendsPanelDataManager
{
    private Context context_;
    private static FriendsPanelDataManager_ instance_;

    private FriendsPanelDataManager_(Context   context) {
        context_ = context;
    }

    public static FriendsPanelDataManager_ getInstance_(Context   context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the long-lived
            // instance does not keep an activity or view context alive.
            instance_ = new FriendsPanelDataManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mCommonDataSource = CommonDataSource_.getInstance_(context_);
        mCommonAppData = CommonAppData_.getInstance_(context_);
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(context_);
        mChatDataSource = ChatDataSource_.getInstance_(context_);
        // This runs only after all five fields are assigned, so afterInject can use any of them.
        afterInject();
    }
}
