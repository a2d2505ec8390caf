/*
 * Takes an e-mail, checks its format and tries a password-less login with it on a background task.
 * A success goes to onSuccessfulLogin, and the login error codes pick the next step. When the
 * account needs a password, the activity is asked for the password screen. When there is no such
 * e-mail or user, a create-user dialog is shown, and accepting it creates the account. Any other
 * error goes to the force-update check and then the base task's handling, while DUMMY_CALLBACKS
 * and the Callbacks type are shared with PasswordFragment.
 */
package com.drabenex.gamescommon.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Login with an e-mail: an account without a password logs in at once, one with a password asks
 * for it, and an e-mail with no account offers to create one.
 */
@EFragment
public class EmailFragment extends NavigationFragment<EmailFragment.Callbacks> implements
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    /**
     * Key of the e-mail in the bundle given to the create-user dialog and read back in onAccept.
     */
    private static final String EMAIL_KEY = "email";

    @Bean
    protected LoginDataSource mLoginDataSource;

    private EditText mEmailEditText;

    /**
     * Implemented by the activity; the password screen reports through this same interface.
     */
    public interface Callbacks {
        void onSetInputEmail(String email);

        void onAskPassword(String email);

        void onAskResetPassword(String email);

        void onSuccessfulLogin();
    }

    /** What the e-mail and password screens report to while detached: nobody. */
    static final Callbacks DUMMY_CALLBACKS = new Callbacks() {
        @Override
        public void onSetInputEmail(String email) {
        }

        @Override
        public void onAskPassword(String email) {
        }

        @Override
        public void onAskResetPassword(String email) {
        }

        @Override
        public void onSuccessfulLogin() {
        }
    };

    /**
     * Returns the generated subclass, which does the bean injection; a plain new EmailFragment
     * would leave mLoginDataSource unset.
     */
    public static Fragment getNewFragment() {
        return new EmailFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return DUMMY_CALLBACKS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_email_fragment, container, false);
        mEmailEditText = (EditText) view.findViewById(R.id.email_edit_text);
        // Prefilled with the last non-social e-mail only on first creation; after recreation the
        // field keeps the text Android restores.
        if (savedInstanceState == null) {
            mEmailEditText.setText(mLoginDataSource.getLastNoSocialUserMail());
        }
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButtonClicked();
            }
        });
        return view;
    }

    private void nextButtonClicked() {
        final String email = mEmailEditText.getText().toString().trim();
        if (!Utils.checkEmail(email)) {
            Utils.setEditTextErrorWithColor(mEmailEditText, getString(R.string.error_invalid_email), Color.BLACK);
            return;
        }
        Utils.hideKeyboardFromWindow(getApplicationContext(), mEmailEditText.getWindowToken());
        // The activity gets the e-mail before the request, so it has it whichever way the login
        // ends.
        mCallbacks.onSetInputEmail(email);

        // The callbacks go through currentHost, the host the task hands back, not the fragment
        // captured here.
        new DialogErrorManagedAsyncTask<EmailFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                return mLoginDataSource.login(email);
            }

            @Override
            protected void onPostExecute(EmailFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                currentHost.mCallbacks.onSuccessfulLogin();
            }

            @Override
            protected void onException(EmailFragment currentHost, Exception exception) {
                // Turns the base error display off before calling the base handler, then moves to
                // the password step with the same e-mail.
                if (ChooseFragment.isLoginError(exception, LoginException.ERROR_HAS_PASSWORD)) {
                    setShowError(false);
                    super.onException(currentHost, exception);
                    currentHost.mCallbacks.onAskPassword(email);
                } else if (ChooseFragment.isLoginError(exception, LoginException.ERROR_NO_EMAIL)
                        || ChooseFragment.isLoginError(exception, LoginException.ERROR_INEXISTENT_USER)) {
                    setShowError(false);
                    super.onException(currentHost, exception);
                    currentHost.showCreateUserDialog(email);
                } else {
                    // Any other error runs the force-update check first, then the base handling.
                    ChooseFragment.showForceUpdateIfNeeded(this, currentHost, exception);
                    super.onException(currentHost, exception);
                }
            }
        }.execute(this);
    }

    private void showCreateUserDialog(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        // The hosting activity must be a LoginActivity, or this cast throws.
        AcceptCancelDialogFragment dialog = ((LoginActivity) getActivity()).getCreateUserDialog(bundle);
        // The dialog targets this fragment so its accept and cancel come back to onAccept and
        // onCancel here.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "create_user_dialog");
    }

    /**
     * Creates the account for the e-mail, with a generated username, and logs in with it.
     */
    @Override
    public void onAccept(Bundle bundle) {
        // The e-mail comes back from the bundle built in showCreateUserDialog.
        final String email = bundle.getString(EMAIL_KEY);
        // No onException override here, so a failed creation gets only the base task's error
        // handling.
        new DialogErrorManagedAsyncTask<EmailFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                return mLoginDataSource.createUser(email);
            }

            @Override
            protected void onPostExecute(EmailFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                currentHost.mCallbacks.onSuccessfulLogin();
            }
        }.execute(this);
    }

    /**
     * Declining leaves the user on this screen with the e-mail still typed.
     */
    @Override
    public void onCancel(Bundle bundle) {
    }
}
