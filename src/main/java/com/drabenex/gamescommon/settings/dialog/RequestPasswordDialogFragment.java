/*
 * An injected bean that is also a dialog: after injection it routes its own accept and cancel
 * callbacks to itself and builds its arguments from the stored e-mail and two button labels.
 * Accepting runs a background task against the login data source, and only that task's
 * post-execute closes the dialog and shows the toast. Cancelling closes it at once.
 */
package com.drabenex.gamescommon.settings.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Offers to e-mail the user a new password (POST /reset-password with the account's e-mail). It
 * closes once the request succeeds, or on cancel.
 */
@EBean
public class RequestPasswordDialogFragment extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener
{

	@RootContext
	Context context;

	@Bean
	CredentialsManager credentialsManager;

	@Bean
	LoginDataSource loginDataSource;

	@Bean
	ErrorMapper errorMapper;

	@AfterInject
	protected void afterInject()
	{
		// Makes this dialog receive its own accept and cancel callbacks.
		setTargetFragment(this, 0);
		// With automatic dismissal off, the dialog stays open while the request runs; the task's
		// post-execute and onCancel close it themselves.
		setDismissOnButtonClick(false);
		// The message is formatted with the e-mail read at injection time, while onAccept reads
		// the e-mail again when it sends the request.
		setArguments(getBundle(context.getString(R.string.request_password_txt, credentialsManager.getEmail()),
				context.getString(R.string.send),
				context.getString(R.string.cancel)));
	}

	public void show(FragmentManager manager)
	{
		super.show(manager, "request_password_dialog");
	}

	@Override
	public void onAccept(Bundle arguments)
	{
		// Read on the UI thread and captured as final, so the background task sends exactly this
		// value.
		final String email = credentialsManager.getEmail();
		new AuthDialogErrorManagedAsyncTask<Fragment, Void>(getString(R.string.loading))
		{
			@Override
			public Object doInBackground()
			{
				// Whatever resetPassword returns becomes the task result; onPostExecute is typed
				// Void and does not use it.
				return loginDataSource.resetPassword(email);
			}

			@Override
			protected void onPostExecute(Fragment currentHost, Void result)
			{
				super.onPostExecute(currentHost, result);
				// Dismissed through the outer instance after super.onPostExecute; the toast's
				// activity comes from currentHost, the fragment passed to execute, which is this
				// dialog.
				RequestPasswordDialogFragment.this.dismiss();
				Utils.showLongToast(currentHost.getActivity(), R.string.password_sent);
			}
		}.execute(this);
	}

	@Override
	public void onCancel(Bundle arguments)
	{
		dismiss();
	}
}
