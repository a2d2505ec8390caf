/*
 * Builds the account screen from a layout, shows either the guest section or the user section
 * depending on the stored credentials, and wires four buttons. Saving a username and signing up a
 * guest each check their input on the UI thread, then play the done sound, hide the keyboard and
 * run a background task against the login data source. Each task's post-execute works on the host
 * fragment passed to execute and notifies the callbacks. The two password buttons only open
 * dialogs, which do their own work. populate runs again after a guest signs up, so the visible
 * section follows the new credentials.
 */
package com.drabenex.gamescommon.settings.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.ChangeAccountEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.settings.dialog.PasswordAcceptCancelDialogFragment_;
import com.drabenex.gamescommon.settings.dialog.RequestPasswordDialogFragment_;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * The user's account: the username can be changed (PUT /users/{id}); a user with an e-mail can
 * choose a new password or have one e-mailed; a guest signs up with an e-mail and a password, which
 * turns the guest into that account (POST /users/{id}/account-link).
 */
@EFragment
public class AccountFragment extends NavigationFragment<AccountFragment.Callbacks> {

    /**
     * This is the only sound id used on this screen; no back sound is played here.
     */
    private static final int SOUND_DONE = 1;
    /**
     * Guest passwords shorter than this are rejected before any request is made; for example, a
     * 5-character password shows the length error.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected LoginDataSource mLoginDataSource;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * These fields are set in onCreateView and read by the click handlers and populate, so they
     * hold valid views only while the fragment's view exists.
     */
    private EditText mUsernameEditText;
    private EditText mGuestEmailEditText;
    private EditText mGuestPasswordEditText;

    public interface Callbacks {
        void onProfileUpdated();

        void onAccountChanged();

        /**
         * 1: done, 2: back.
         */
        void playSound(int sound);
    }

    public static Fragment getNewFragment() {
        return new AccountFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onProfileUpdated() {
            }

            @Override
            public void onAccountChanged() {
            }

            @Override
            public void playSound(int sound) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_fragment, container, false);
        mUsernameEditText = (EditText) view.findViewById(R.id.username_edit_text);
        mGuestEmailEditText = (EditText) view.findViewById(R.id.guest_email_edit_text);
        mGuestPasswordEditText = (EditText) view.findViewById(R.id.guest_password_edit_text);

        // No sound is played on this click; saveUsername plays it only once the name passes its
        // checks.
        view.findViewById(R.id.save_username_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUsername();
            }
        });
        view.findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(SOUND_DONE);
                // The sound plays before the dialog is created from the activity and shown on this
                // fragment's manager.
                PasswordAcceptCancelDialogFragment_.getInstance_(getActivity()).show(getFragmentManager());
            }
        });
        view.findViewById(R.id.request_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(SOUND_DONE);
                RequestPasswordDialogFragment_.getInstance_(getActivity()).show(getFragmentManager());
            }
        });
        view.findViewById(R.id.guest_sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpGuest();
            }
        });
        // Called after the three fields are found, because populate writes into mUsernameEditText.
        populate(view);
        return view;
    }

    private void populate(View view) {
        boolean guest = mCredentialsManager.isGuestUser();
        mUsernameEditText.setText(mCredentialsManager.getUsername());
        ((TextView) view.findViewById(R.id.email_text_view)).setText(mCredentialsManager.getEmail());
        // Exactly one of the two sections is visible: a guest sees only the guest section, and any
        // other user sees only the user section.
        view.findViewById(R.id.user_section).setVisibility(guest ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.guest_section).setVisibility(guest ? View.VISIBLE : View.GONE);
    }

    private void saveUsername() {
        // Leading and trailing spaces are trimmed before the comparison, so "  bob " against a
        // stored "bob" counts as unchanged and nothing is sent.
        final String username = mUsernameEditText.getText().toString().trim();
        // An empty or unchanged name returns silently, with no sound and no error on the field.
        if (username.length() == 0 || username.equals(mCredentialsManager.getUsername())) {
            return;
        }
        mCallbacks.playSound(SOUND_DONE);
        Utils.hideKeyboardFromWindow(getApplicationContext(), mUsernameEditText.getWindowToken());
        new AuthDialogErrorManagedAsyncTask<AccountFragment, Void>(getString(R.string.loading)) {
            @Override
            public Void doInBackground() {
                // Only the name is sent; null is passed as the second argument.
                mLoginDataSource.updateProfile(username, null);
                return null;
            }

            @Override
            protected void onPostExecute(AccountFragment currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                // The post-execute steps use currentHost, the fragment given to execute(this),
                // rather than the enclosing instance.
                currentHost.mAnalyticsLogger.tagEvent(new ChangeAccountEvent(ChangeAccountEvent.CHANGE_USERNAME_EVENT_ID));
                Utils.showShortToast(currentHost.getApplicationContext(), R.string.update_profile_success);
                // populate is not called here, so the field keeps the text exactly as typed,
                // untrimmed.
                currentHost.mCallbacks.onProfileUpdated();
            }
        }.execute(this);
    }

    private void signUpGuest() {
        final String email = mGuestEmailEditText.getText().toString().trim();
        // The password is not trimmed, so spaces count toward the minimum length.
        final String password = mGuestPasswordEditText.getText().toString();
        // The e-mail is checked first; when both fields are wrong, only the e-mail error is shown.
        if (!Utils.checkEmail(email)) {
            Utils.setEditTextErrorWithColor(mGuestEmailEditText, getString(R.string.error_invalid_email), Color.BLACK);
            return;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            Utils.setEditTextErrorWithColor(mGuestPasswordEditText, getString(R.string.error_password_length), Color.BLACK);
            return;
        }
        mCallbacks.playSound(SOUND_DONE);
        Utils.hideKeyboardFromWindow(getApplicationContext(), mGuestPasswordEditText.getWindowToken());
        new AuthDialogErrorManagedAsyncTask<AccountFragment, Void>(getString(R.string.loading)) {
            @Override
            public Void doInBackground() {
                mLoginDataSource.linkGuestUser(email, password);
                return null;
            }

            @Override
            protected void onPostExecute(AccountFragment currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                // Refills the fields from the credentials manager and decides again which section
                // shows, so the view reflects whatever the link stored.
                currentHost.populate(currentHost.getView());
                currentHost.mCallbacks.onAccountChanged();
            }
        }.execute(this);
    }
}
