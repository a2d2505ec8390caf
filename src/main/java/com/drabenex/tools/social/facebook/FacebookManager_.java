/*
 * Subclass of FacebookManager that provides the singleton and moves annotated methods onto the
 * right thread. getInstance_ builds one instance on first use, binds it to the application context
 * and runs afterInject. executeAsyncFacebookRequest is posted to the main looper, and
 * deleteFbRequest and logout run on the background executor.
 */
package com.drabenex.tools.social.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookManager_
        extends FacebookManager {
    private static FacebookManager_ instance_;
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private FacebookManager_(Context context) {
        context_ = context;
    }

    /**
     * The application context is used so the singleton does not hold on to an activity; later
     * calls return the same instance whatever context they pass.
     */
    public static FacebookManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is swapped out while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FacebookManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        afterInject();
    }

    /**
     * Posted to the main looper, so the batch starts on the UI thread whichever thread calls.
     */
    public void executeAsyncFacebookRequest(final GraphRequest facebookRequest) {
        handler_.post(new Runnable() {


            public void run() {
                FacebookManager_.super.executeAsyncFacebookRequest(facebookRequest);
            }

        });
    }

    public void deleteFbRequest(final Uri launchData) {
        // Throwables from the task are passed to the default uncaught exception handler, so they
        // are not lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    FacebookManager_.super.deleteFbRequest(launchData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void logout() {
        // Runs logout off the calling thread; failures beyond those logout already catches go to
        // the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    FacebookManager_.super.logout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
