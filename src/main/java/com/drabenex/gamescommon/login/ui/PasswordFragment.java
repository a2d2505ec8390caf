/*
 * Logs in with the e-mail passed in its arguments and a typed password on a background task. It
 * reports through EmailFragment.Callbacks. A success goes to onSuccessfulLogin, and the
 * forgot-password button sends the same e-mail to onAskResetPassword. Errors go to the
 * force-update check and then the base task's handling, with no special cases by error code.
 */
package com.drabenex.gamescommon.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Login with the e-mail given on the previous screen and its password; a forgotten password can be
 * reset from here.
 */
@EFragment
public class PasswordFragment extends NavigationFragment<EmailFragment.Callbacks> {

    /**
     * Argument key of the e-mail; it matches EmailFragment's key by value only.
     */
    private static final String EMAIL_KEY = "email";

    @Bean
    protected LoginDataSource mLoginDataSource;

    private EditText mPasswordEditText;

    /**
     * The only place the e-mail argument is set; a fragment made any other way has no arguments
     * and getEmail would throw.
     */
    public static Fragment getNewFragment(String email) {
        Fragment fragment = new PasswordFragment_();
        Bundle args = new Bundle();
        args.putString(EMAIL_KEY, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public EmailFragment.Callbacks getDummyCallbacks() {
        // Shares the no-op instance EmailFragment uses.
        return EmailFragment.DUMMY_CALLBACKS;
    }

    /**
     * Read from the arguments each time, so it survives recreation without extra saved state.
     */
    private String getEmail() {
        return getArguments().getString(EMAIL_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_password_fragment, container, false);
        ((TextView) view.findViewById(R.id.email_text_view)).setText(getEmail());
        mPasswordEditText = (EditText) view.findViewById(R.id.password_edit_text);
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButtonClicked();
            }
        });
        view.findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the e-mail from the arguments, since nothing is typed on this screen
                // except the password.
                mCallbacks.onAskResetPassword(getEmail());
            }
        });
        return view;
    }

    private void loginButtonClicked() {
        final String email = getEmail();
        // Taken as typed; only an empty password is rejected here, and the rest is left to the
        // login call.
        final String password = mPasswordEditText.getText().toString();
        if (password.length() == 0) {
            Utils.setEditTextErrorWithColor(mPasswordEditText, getString(R.string.error_invalid_password), Color.BLACK);
            return;
        }
        Utils.hideKeyboardFromWindow(getApplicationContext(), mPasswordEditText.getWindowToken());

        new DialogErrorManagedAsyncTask<PasswordFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                return mLoginDataSource.login(email, password);
            }

            @Override
            protected void onPostExecute(PasswordFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                currentHost.mCallbacks.onSuccessfulLogin();
            }

            @Override
            protected void onException(PasswordFragment currentHost, Exception exception) {
                // Runs before the base handling, as in EmailFragment's fallback branch.
                ChooseFragment.showForceUpdateIfNeeded(this, currentHost, exception);
                super.onException(currentHost, exception);
            }
        }.execute(this);
    }
}
