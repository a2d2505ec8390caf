/*
 * Routes an AuthenticationException to a single accept dialog with a fixed tag, and sends every
 * other exception to the inherited error display. Accepting or cancelling that dialog calls the
 * Application back if it implements IApplicationAuthAsyncTaskListener. A later post-execute
 * dismisses any auth dialog still shown under the tag.
 */
package com.drabenex.tools.taskv2;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

public abstract class AuthDialogErrorManagedAsyncTask<Host, Result> extends DialogErrorManagedAsyncTask<Host, Result>
{

    /**
     * The same tag is used both to look up an existing auth dialog and to show a new one, so
     * repeated auth errors reuse the dialog already found.
     */
    private static final String AUTH_DIALOG = "auth_dialog";

    public AuthDialogErrorManagedAsyncTask()
    {
        super();
    }

    public AuthDialogErrorManagedAsyncTask(String loadingString)
    {
        super(loadingString);
    }

    @Override
    protected void onPostExecute(Host currentHost, Result result)
    {
        super.onPostExecute(currentHost, result);
        // Runs after the superclass handling and skips a missing or finishing activity;
        // dismissAllowingStateLoss lets the dismissal go ahead even after the activity state has
        // been saved.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            AuthAcceptDialogFragment dialogFragment = (AuthAcceptDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AUTH_DIALOG);
            if (dialogFragment != null)
            {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    protected void showErrorMessage(Exception exception, String errorMessage)
    {
        if (exception instanceof AuthenticationException)
        {
            // Only authentication errors are diverted here; any other exception keeps the
            // inherited behaviour.
            showAuthDialog(errorMessage, getActivity().getString(R.string.ok));
        }
        else
        {
            super.showErrorMessage(exception,errorMessage);
        }
    }

    protected void showAuthDialog(String message, String acceptString)
    {
        if (getActivity() != null && !getActivity().isFinishing())
        {
            AuthAcceptDialogFragment dialogFragment = (AuthAcceptDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AUTH_DIALOG);
            if (dialogFragment == null)
            {
                dialogFragment = AuthAcceptDialogFragment.newFragment(message,
                        acceptString);
            }

            // A dialog found by tag may already be attached, so show is called only when it is
            // not.
            if (!dialogFragment.isAdded())
            {
                dialogFragment.show(getActivity().getSupportFragmentManager(), AUTH_DIALOG);
            }
        }
    }

    public static class AuthAcceptDialogFragment extends AcceptDialogFragment implements AcceptDialogFragment.IDialogOnAcceptListener
    {
        public AuthAcceptDialogFragment()
        {
            super();
            // Sets the fragment as its own target fragment; the same fragment also implements the
            // accept listener.
            setTargetFragment(this, 0);
        }

        public static AuthAcceptDialogFragment newFragment(String message, String acceptString)
        {
            AuthAcceptDialogFragment authAcceptDialogFragment = new AuthAcceptDialogFragment();
            // Message and button text travel as fragment arguments, which Android keeps when it
            // recreates the fragment.
            authAcceptDialogFragment.setArguments(getBundle(message, acceptString));
            return authAcceptDialogFragment;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {

            // the user can just cancel the dialog, so call to onAccept for warranty that the application
            // will receive its auth error callback
            onAccept(null);
        }

        @Override
        public void onAccept(Bundle bundle)
        {
            // Does nothing when there is no activity or when the Application does not implement
            // the listener, so apps may leave the callback out.
            if (getActivity() != null)
            {
                Application application = getActivity().getApplication();
                if (application instanceof IApplicationAuthAsyncTaskListener)
                {
                    IApplicationAuthAsyncTaskListener listener = (IApplicationAuthAsyncTaskListener) application;
                    listener.onAuthenticationException(getActivity());
                }
            }
        }
    }

}
