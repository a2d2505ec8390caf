/*
 * Keeps one process-wide instance of CommonDataSource and fills its inherited fields with the
 * shared client, logger, credential, login, utility, search, mediation, persistence, friends and
 * URL helpers, each built from the application context. afterInject runs only after all of them
 * are set. Two methods are overridden to change threads. The ads-finished callback is posted to
 * the main looper, and the ads request itself runs on a BackgroundExecutor task.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.gamescommon.datasource.client.CommonClient_;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.mediation.MediationManager_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonDataSource_
    extends CommonDataSource
{

    private Context context_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Created on the first getInstance_ call and returned unchanged by later calls, so the context
     * given on later calls is ignored.
     */
    private static CommonDataSource_ instance_;

    private CommonDataSource_(Context context) {
        context_ = context;
    }

    public static CommonDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the long-lived
            // instance does not keep an Activity alive.
            instance_ = new CommonDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mClient = new CommonClient_(context_);
        mContext = context_;
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mRecentlyManager = RecentlySearchedManager_.getInstance_(context_);
        mMediationManager = MediationManager_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mfriendsManager = FriendsManager_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        // Called last so the superclass hook sees every dependency already assigned.
        afterInject();
    }

    /**
     * Calls the super method in the UI thread
     */
    @Override
    public void onAdsRequestFinished(final CommonDataSource.IAdsRequestCallback callback, final String errorInfo) {
        // Returns at once; the superclass logic and the callback run later on the main thread, not
        // on the thread that called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommonDataSource_.super.onAdsRequestFinished(callback, errorInfo);
            }

        });
    }

    /**
     * A necessary Override to support asynchronous @Background method.
     * Currently calls the method on a new BackgroundExecutor Task, and passes any exception to the default uncaught exception handler.
     *
     */
    @Override
    public <T extends AdsDTO> void fireAdsRequest(final T persistedDTO, final Class<T> adsDTOClass, final CommonDataSource.IRunnable<T> runnable, final CommonDataSource.IAdsRequestCallback callback) {
        // Empty id and serial and a zero delay, so the task starts without delay and is not queued
        // behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CommonDataSource_.super.fireAdsRequest(persistedDTO, adsDTOClass, runnable, callback);
                } catch (Throwable e) {
                    // Any throwable from the request goes to the default uncaught handler instead
                    // of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
