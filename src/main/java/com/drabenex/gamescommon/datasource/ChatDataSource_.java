/*
 * Provides one shared, fully wired chat data source per process and moves history updates off the
 * calling thread. The first getInstance_ call builds the instance from the application context and
 * fills the inherited collaborator fields before afterInject runs. updateHistoryIfOld hands the
 * inherited logic to BackgroundExecutor and reports any throwable to the default uncaught
 * exception handler.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;

import com.drabenex.gamescommon.datasource.client.CommonClient_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import java.util.Date;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatDataSource_
        extends ChatDataSource {
    private Context context_;
    /**
     * Created on the first getInstance_ call, then returned to every later call.
     */
    private static ChatDataSource_ instance_;

    private ChatDataSource_(Context context) {
        context_ = context;
    }

    public static ChatDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out while the instance is built and put
            // back afterwards, so the caller's notifier state is left unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ChatDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Every dependency is assigned before afterInject, so afterInject can use all of them.
     */
    private void init_() {
        mClient = new CommonClient_(context_);
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(context_);
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        afterInject();
    }

    @Override
    public void updateHistoryIfOld(final Long userId, final Date lastActivityDate, final OnUpdateFinishedListener onUpdateFinishedListener) {
        // Returns at once, and the inherited update runs later on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ChatDataSource_.super.updateHistoryIfOld(userId, lastActivityDate, onUpdateFinishedListener);
                } catch (Throwable throwable) {
                    // Without this, a failure in the task would not reach the app's default
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
