/*
 * Singleton subclass of DynamicContentManager that supplies its collaborators and moves selected
 * calls onto the right thread. getInstance_ creates the one instance on first use with the
 * application context, injects the resource, error, animation, download and credentials managers,
 * and then runs init(). Two UI-facing overrides are posted to the main looper; the other five run
 * their superclass body on BackgroundExecutor. Every override returns before that body has run, so
 * callers get no result and no exception from it.
 */
package com.drabenex.bingocrack.dynamiccontent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.drabenex.gamescommon.animations.AnimationsManager_;
import com.drabenex.gamescommon.animations.IAnimatedView;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.resources.ResourceManager_;
import com.drabenex.tools.errormapper.ErrorMapper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicContentManager_
    extends DynamicContentManager
{

    private Context context_;
    /**
     * Held statically, so the instance and its injected managers live as long as the process.
     */
    private static DynamicContentManager_ instance_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread made the
     * call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private DynamicContentManager_(Context context) {
        context_ = context;
    }

    public static DynamicContentManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier active on the calling thread is detached during construction and
            // restored afterwards, which keeps the shared instance from being linked to whatever
            // view is being built at that moment.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the long-lived singleton
            // holds no Activity.
            instance_ = new DynamicContentManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mResourceManager = ResourceManager_.getInstance_(context_);
        mErrorMapper = ErrorMapper_.getInstance_(context_);
        mAnimationsManager = AnimationsManager_.getInstance_(context_);
        // This download manager is created once here and kept for the singleton's lifetime; other
        // getInstance_ calls on DrabenexDownloadManager_ make separate ones.
        mDrabenexDownloadManager = DrabenexDownloadManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        init();
    }

    @Override
    public void showAnimation(final IAnimatedView result, final ViewGroup parentView,
                              final IOnAnimationShown animationCalback) {
        // The superclass method runs later, from the main thread's message queue, after this call
        // has returned.
        handler_.post(new Runnable() {


            public void run() {
                DynamicContentManager_.super.showAnimation(result, parentView, animationCalback);
            }

        });
    }

    @Override
    public void refreshDashboard() {
        handler_.post(new Runnable() {


            public void run() {
                DynamicContentManager_.super.refreshDashboard();
            }

        });
    }

    @Override
    public void loadAnimation(final long id, final ViewGroup parentView, final IOnAnimationShown animationCalback) {
        // The work is handed to BackgroundExecutor and this returns at once; the animation is not
        // yet loaded when the caller continues.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DynamicContentManager_.super.loadAnimation(id, parentView, animationCalback);
                } catch (Throwable e) {
                    // A throwable from the background body goes to the process-wide default
                    // handler rather than being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateStored() {
        // Same background hand-off; the stored content has not been updated when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DynamicContentManager_.super.updateStored();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadAnimation(final LocalAnimation animation, final ViewGroup parentView, final IOnAnimationShown animationCalback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DynamicContentManager_.super.loadAnimation(animation, parentView, animationCalback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void deleteLoungeFiles(final Lounge lounge) {
        // The files are deleted later on a worker thread, so a caller must not assume they are
        // gone on return.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DynamicContentManager_.super.deleteLoungeFiles(lounge);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void processZip(final Lounge lounge) {
        // Unzipping also happens later on a worker thread; the lounge's state and progress report
        // when it is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DynamicContentManager_.super.processZip(lounge);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
