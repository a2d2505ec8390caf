package com.drabenex.tools.taskv2;

import android.support.v4.app.FragmentActivity;

import com.drabenex.tools.widget.dialog.LoadingDialogFragment;

/**
 * Shows a loading dialog with the given text while the task runs; without a text it shows none.
 */
public abstract class DialogErrorManagedAsyncTask<Host, Result> extends ErrorManagedAsyncTask<Host, Result>
{
    private static final String LOADING_DIALOG = "loading_dialog";

    private String mLoadingText;
    private boolean mCancelable = true;
    private LoadingDialogFragment mLoadingDialog;

    public DialogErrorManagedAsyncTask()
    {
        super();
    }

    public DialogErrorManagedAsyncTask(String loadingText)
    {
        super();
        mLoadingText = loadingText;
    }

    /**
     * Whether the user may close the loading dialog before the task ends.
     */
    public void setCancelable(boolean cancelable)
    {
        mCancelable = cancelable;
    }

    @Override
    protected void onPreExecute(FragmentActivity hostActivity)
    {
        super.onPreExecute(hostActivity);
        if (mLoadingText != null && hostActivity != null && !hostActivity.isFinishing())
        {
            mLoadingDialog = LoadingDialogFragment.newFragment(mLoadingText);
            mLoadingDialog.setCancelable(mCancelable);
            // Kept over a recreation of the activity, so that the dialog the task hides is the
            // one shown, not a stale copy.
            mLoadingDialog.setRetainInstance(true);
            hostActivity.getSupportFragmentManager().beginTransaction().add(mLoadingDialog, LOADING_DIALOG).commitAllowingStateLoss();
        }
    }

    @Override
    public void doPostBackgroundTask(Object result)
    {
        hideLoadingDialog();
        super.doPostBackgroundTask(result);
    }

    @Override
    public void doPostBackgroundTask(Exception exception)
    {
        hideLoadingDialog();
        super.doPostBackgroundTask(exception);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        hideLoadingDialog();
    }

    private void hideLoadingDialog()
    {
        if (mLoadingDialog != null)
        {
            if (mLoadingDialog.isAdded())
            {
                mLoadingDialog.dismissAllowingStateLoss();
            }
            mLoadingDialog = null;
        }
    }
}
