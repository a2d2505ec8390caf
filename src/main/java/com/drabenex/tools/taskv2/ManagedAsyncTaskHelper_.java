/*
 * Supplies the threading for ManagedAsyncTaskHelper's annotated methods: doBackgroundTask hands
 * the inherited work to BackgroundExecutor, and both doPostBackgroundTask overloads post the
 * inherited delivery to a main-looper Handler. getInstance_ lazily builds one shared instance
 * bound to the application context.
 */
package com.drabenex.tools.taskv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManagedAsyncTaskHelper_
    extends ManagedAsyncTaskHelper
{

    private static ManagedAsyncTaskHelper_ instance_;
    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ManagedAsyncTaskHelper_(Context context) {
        context_ = context;
    }

    public static ManagedAsyncTaskHelper_ getInstance_(Context context) {
        // Created on the first call with that caller's application context; later calls ignore
        // their context argument.
        if (instance_ == null) {
            // Clears the current view-change notifier while the instance is built, then restores
            // it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ManagedAsyncTaskHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    public void doPostBackgroundTask(final IManagedAsyncTask managedAsyncTask, final Exception exception) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ManagedAsyncTaskHelper_.super.doPostBackgroundTask(managedAsyncTask, exception);
            }
        });
    }

    @Override
    public void doPostBackgroundTask(final IManagedAsyncTask managedAsyncTask, final Object result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ManagedAsyncTaskHelper_.super.doPostBackgroundTask(managedAsyncTask, result);
            }
        });
    }

    @Override
    public void doBackgroundTask(final IManagedAsyncTask managedAsyncTask) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ManagedAsyncTaskHelper_.super.doBackgroundTask(managedAsyncTask);
                } catch (Throwable e) {
                    // Any Throwable escaping the inherited call, such as an Error the superclass
                    // does not catch, goes to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
