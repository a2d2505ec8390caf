/*
 * Adds connectivity and error reporting to managed async tasks: a no-connection dialog replaces
 * execution when offline, and each exception is mapped to a message, tagged, then shown.
 * Subclasses override showErrorMessage to treat particular exceptions differently.
 */
package com.drabenex.tools.taskv2;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

public abstract class ErrorManagedAsyncTask<Host, Result> extends ManagedAsyncTask<Host, Result>
{
    private static final String NO_CONNECTION_DIALOG = "no_connection_dialog";
    /**
     * Defaults to true; when false the toast is skipped, but the exception is still mapped and
     * tagged with this flag.
     */
    private boolean mShowError = true;

    @Override
    protected boolean executeInternal(FragmentActivity host)
    {
        boolean executed;
        // When offline the task is not run and false is returned, so callers can tell it never
        // started.
        if (Utils.isConnected(host))
        {
            executed = super.executeInternal(host);
        }
        else
        {
            showNoConnectionDialog(host);
            executed = false;
        }
        return executed;
    }

    @Override
    protected void onException(Host currentHost, Exception e)
    {
        super.onException(currentHost, e);
        ErrorMapper errorMapper = ErrorMapper_.getInstance_(getActivity());
        // Both the message lookup and the tagging are keyed by the host's class, so currentHost
        // must be non-null here.
        String errorMessage = errorMapper.getErrorString(currentHost.getClass(), e);
        errorMapper.tagExceptionEvent(currentHost.getClass(), e, mShowError);
        showErrorMessage(e, errorMessage);
    }

    public void setShowError(boolean showError)
    {
        mShowError = showError;
    }

    protected void showErrorMessage(Exception exception, String errorMessage)
    {
        if (mShowError)
        {
            // Stack traces print only in debug mode, while the log line and the toast happen for
            // every error that is shown.
            if (StaticConfiguration.isDebug())
            {
                exception.printStackTrace();
            }
            Logger.d("ErrorManagedAsyncTask", errorMessage);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void showNoConnectionDialog(FragmentActivity host)
    {
        if (!host.isFinishing())
        {
            AcceptDialogFragment fragment = (AcceptDialogFragment) host.getSupportFragmentManager().findFragmentByTag(NO_CONNECTION_DIALOG);
            // Reuses a dialog already registered under the tag and shows it only if it is not yet
            // added.
            if (fragment == null)
            {
                fragment = AcceptDialogFragment.newFragment(host.getString(R.string.no_internet_connection), host.getString(R.string.ok));
            }
            if (!fragment.isAdded())
            {
                fragment.show(host.getSupportFragmentManager(), NO_CONNECTION_DIALOG);
            }
        }
    }

}
