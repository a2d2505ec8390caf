/*
 * Asks for a new password twice and, when the entries pass the length and match checks, sends it
 * with the stored username to updateProfile in a background task. afterInject makes the dialog its
 * own target fragment, turns off dismiss-on-click and supplies the title and button labels as
 * arguments; it depends on the injected context, so the injecting subclass must set the fields
 * first. onCreateView must run before onAccept, because validation reads the two fields it looks
 * up.
 */
package com.drabenex.gamescommon.settings.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

@EBean
public class PasswordAcceptCancelDialogFragment extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener
{

	@RootContext
	Context context;

	@Bean 
	CredentialsManager credentialsManager;

	@Bean
	LoginDataSource loginDataSource; 

	@Bean  
	ErrorMapper errorMapper;

	private EditText passwordField;
	private EditText confirmField;

	@AfterInject
	protected void afterInject()
	{
		setTargetFragment(this, 0);
		setDismissOnButtonClick(false);
		Bundle bundle = getBundle(context.getString(R.string.choose_your_password),
				context.getString(R.string.save),
				context.getString(R.string.cancel));
		setArguments(bundle);		
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		passwordField = (EditText) view.findViewById(R.id.password_field);
		confirmField = (EditText) view.findViewById(R.id.confirm_field);

		return view;
	}

	@Override
	protected int getViewResource()
	{
		return R.layout.password_accept_cancel_dialog;
	}

	public void show(FragmentManager manager)
	{
		super.show(manager, "password_accept_cancel_dialog");
	}

	@Override
	public void onAccept(Bundle arguments)
	{
		if (!hasErrors())
		{
			changePasswordTask();
		}
	}

	@Override
	public void onCancel(Bundle arguments)
	{
		dismiss();
	}

	private boolean hasErrors()
	{
		// Only the first failing rule is shown: a password under 6 characters marks the password
		// field, e.g. five characters, and only a long enough one is compared with the
		// confirmation.
		boolean hasErrors = true;
		if (passwordField.getText().toString().length() >= 0 && passwordField.getText().toString().length() < 6)
		{
			Utils.setEditTextErrorWithColor(passwordField, getString(R.string.error_password_length), Color.BLACK);
		}
		else if (!passwordField.getText().toString().equals(confirmField.getText().toString()))
		{
			Utils.setEditTextErrorWithColor(confirmField, getString(R.string.error_passwords_not_match), Color.BLACK);
		}
		else {
			hasErrors = false;
		}

		return hasErrors;
	}

	private void changePasswordTask()
	{
		String loadingText =  getResources().getString(R.string.loading);

		// The task reads the password field, updates the profile, and on completion dismisses this
		// dialog and shows a success toast through the host fragment, which is this dialog passed
		// to execute.
		new AuthDialogErrorManagedAsyncTask<Fragment, Void>(loadingText)
		{
			@Override
			public Object doInBackground()
			{
				String username = credentialsManager.getUsername();
				String newPassword = passwordField.getText().toString();

				loginDataSource.updateProfile(username, newPassword);

				return null;
			}

			@Override
			protected void onPostExecute(Fragment currentHost, Void result)
			{
				super.onPostExecute(currentHost, result);
				PasswordAcceptCancelDialogFragment.this.dismiss();
				Utils.showShortToast(currentHost.getActivity(), R.string.update_profile_success);
			}

		}.execute(this);
	}
}
