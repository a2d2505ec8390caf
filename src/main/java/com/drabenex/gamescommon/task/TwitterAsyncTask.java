/*
 * Runs a background task only after a Twitter login has succeeded. execute first asks the
 * TwitterManager to log in; on completion the login callback hands the host to the parent's
 * execute, whose doInBackground delegates to the subclass's doTaskInBackground. On login error the
 * manager is reset and the failure is reported through toasts. execute returns true as soon as
 * login is requested, before the real task has started, and it still returns true if login later
 * fails.
 */
package com.drabenex.gamescommon.task;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.social.twitter.TwitterManager;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;

public abstract class TwitterAsyncTask<Host, Result> extends DialogErrorManagedAsyncTask<Host, Result> {

    protected TwitterManager mTwitterManager;

    public TwitterAsyncTask(String loadingString, TwitterManager twitterManager) {
        super(loadingString);
        mTwitterManager = twitterManager;
    }

    @Override
    public final Result doInBackground() throws Exception {
        return doTaskInBackground();
    }

    @Override
    protected void onException(Host currentHost, Exception exception) {
        super.onException(currentHost, exception);
    }

    @Override
    public boolean execute(final Host host) {
        final FragmentActivity activity = getHostActivity(host);
        Logger.d("TwitterAsyncTask", "execute");

        mTwitterManager.login(activity, new TwitterManager.ITwitterListener() {
            @Override
            public void onError(String message) {
                // The manager's state is cleared before the failure is reported.
                mTwitterManager.reset();
                onAuthenticationFailed(activity, message);
            }

            @Override
            public void onComplete() {
                // The qualified super call is needed inside the anonymous listener to reach the
                // parent's execute; an unqualified execute(host) would call this override again
                // and start another login.
                TwitterAsyncTask.super.execute(host);
            }
        });
        return true;
    }

    protected abstract Result doTaskInBackground() throws Exception;

    protected void onAuthenticationFailed(final Context context, final String message){
        // With a null context nothing is shown. Otherwise the generic failure toast is shown
        // first, and the manager's message follows only when it is non-empty.
        if(context != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.error_tw_authentication_failed,
                            Toast.LENGTH_SHORT).show();
                    if (message != null && message.length() > 0) {
                        Toast.makeText(context, message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
