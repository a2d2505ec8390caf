/*
 * Collects the password for the account that shares the Facebook e-mail and links the two in a
 * background request. The request sends the Facebook profile id, the access token, the profile
 * e-mail and the typed password. On success the activity's onSuccessfulLogin runs. Failures are
 * left to the base task's error handling, as no onException is overridden.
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
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Shown when the e-mail of the Facebook account already has an account: its password links the two
 * (POST /social-users with the e-mail and password) and logs in.
 */
@EFragment
public class LinkFragment extends NavigationFragment<LinkFragment.Callbacks> {

    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected FacebookManager mFacebookManager;

    private EditText mPasswordEditText;

    /**
     * Implemented by the activity; only success is reported.
     */
    public interface Callbacks {
        void onSuccessfulLogin();
    }

    public static Fragment getNewFragment() {
        return new LinkFragment_();
    }

    /**
     * Returns a fresh no-op instance on each call, used while no activity is attached.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSuccessfulLogin() {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_link_fragment, container, false);
        mPasswordEditText = (EditText) view.findViewById(R.id.password_edit_text);
        view.findViewById(R.id.link_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkButtonClicked();
            }
        });
        return view;
    }

    private void linkButtonClicked() {
        // Not trimmed: only an empty field is rejected, and spaces count as characters.
        final String password = mPasswordEditText.getText().toString();
        if (password.length() == 0) {
            Utils.setEditTextErrorWithColor(mPasswordEditText, getString(R.string.error_invalid_password), Color.BLACK);
            return;
        }
        Utils.hideKeyboardFromWindow(getApplicationContext(), mPasswordEditText.getWindowToken());

        new DialogErrorManagedAsyncTask<LinkFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                // The Facebook profile is read inside doInBackground, in the same task as the link
                // call.
                FacebookUser me = mFacebookManager.getMe();
                // Passes the provider, the Facebook user id, the access token, the profile e-mail
                // and the typed password, in that order.
                return mLoginDataSource.socialUsers(LoginDataSource.FACEBOOK, me.getId(), mFacebookManager.getAccessToken(),
                        me.getEmail(), password);
            }

            @Override
            protected void onPostExecute(LinkFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                // Reported through currentHost, the host the task hands back.
                currentHost.mCallbacks.onSuccessfulLogin();
            }
        }.execute(this);
    }
}
