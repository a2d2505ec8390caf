/*
 * Keeps only a weak reference to its host, so a running task never keeps the host in memory.
 * execute stores the host, calls onPreExecute on the calling thread, then hands the task to the
 * ManagedAsyncTaskHelper singleton. The helper later calls one of the two doPostBackgroundTask
 * methods. Both mark the task finished before checking whether the host is alive, so isFinished
 * turns true even when the result is dropped.
 */
package com.drabenex.tools.taskv2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.drabenex.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Background work for a host (a Fragment, DialogFragment, FragmentActivity, Activity or Context).
 * doInBackground runs off the UI thread through ManagedAsyncTaskHelper; its result or exception
 * reaches onPostExecute or onException on the UI thread, only while the host is still alive and
 * the task has not been cancelled.
 */
public abstract class ManagedAsyncTask<Host, Result> implements ManagedAsyncTaskHelper.IManagedAsyncTask
{
    /**
     * Weak, so a host destroyed while the task runs can be collected; getCurrentHost then answers
     * null and isAlive drops the result.
     */
    private WeakReference<Host> mHost;
    private boolean mCancelled;
    private boolean mFinished;

    @Override
    public abstract Object doInBackground() throws Exception;

    public boolean execute(Host host)
    {
        mHost = new WeakReference<Host>(host);
        return executeInternal(getHostActivity(host));
    }

    protected boolean executeInternal(FragmentActivity hostActivity)
    {
        // A Fragment or FragmentActivity host supplies the activity; a plain Activity or a bare
        // Context gives null there, so the Context is then taken from the host itself.
        Context context = hostActivity != null ? hostActivity : getHostContext(getCurrentHost());
        // Runs before the work is queued, so a subclass shows its UI, such as a loading dialog,
        // before any result can arrive.
        onPreExecute(hostActivity);
        ManagedAsyncTaskHelper_.getInstance_(context).execute(this);
        return true;
    }

    protected void onPreExecute(FragmentActivity hostActivity)
    {
    }

    protected void onPostExecute(Host currentHost, Result result)
    {
    }

    protected void onException(Host currentHost, Exception exception)
    {
        Logger.e("ManagedAsyncTask", "Task failed", exception);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doPostBackgroundTask(Object result)
    {
        mFinished = true;
        Host host = getCurrentHost();
        if (isAlive(host))
        {
            onPostExecute(host, (Result) result);
        }
    }

    @Override
    public void doPostBackgroundTask(Exception exception)
    {
        mFinished = true;
        Host host = getCurrentHost();
        if (isAlive(host))
        {
            onException(host, exception);
        }
    }

    /**
     * The running work is not stopped, but its result is dropped.
     */
    public void cancel()
    {
        mCancelled = true;
    }

    public boolean isFinished()
    {
        return mFinished;
    }

    protected Host getCurrentHost()
    {
        return mHost != null ? mHost.get() : null;
    }

    public FragmentActivity getActivity()
    {
        return getHostActivity(getCurrentHost());
    }

    protected FragmentActivity getHostActivity(Host host)
    {
        // A Fragment yields its activity, which is null once it is detached; any other host is
        // tested as is, so a plain Activity or a Context yields null.
        Object activity = host instanceof Fragment ? ((Fragment) host).getActivity() : host;
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    private Context getHostContext(Host host)
    {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Context) host;
    }

    private boolean isAlive(Host host)
    {
        if (mCancelled || host == null)
        {
            return false;
        }
        if (host instanceof Fragment)
        {
            Fragment fragment = (Fragment) host;
            return fragment.isAdded() && !fragment.getActivity().isFinishing();
        }
        if (host instanceof Activity)
        {
            return !((Activity) host).isFinishing();
        }
        // A host that is neither a Fragment nor an Activity, such as an application Context,
        // counts as alive whenever it is still referenced.
        return true;
    }
}
