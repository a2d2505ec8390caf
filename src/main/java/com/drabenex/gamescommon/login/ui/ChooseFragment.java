/*
 * onCreateView wires each button to a handler. The handlers tag an analytics event, then either
 * hand off to mCallbacks or run a background task that shows a "connecting" dialog and calls
 * onSuccessfulLogin on success. Task failures go through showForceUpdateIfNeeded before the base
 * error handling. The guest dialog targets this fragment, so its answers come back through
 * onFirstButtonClick and onSecondButtonClick.
 */
package com.drabenex.gamescommon.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.LoginEvent;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.gamescommon.task.FacebookAsyncTask;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.tools.taskv2.ErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Login choice: e-mail, Facebook, guest (after a confirmation offering Facebook instead), support
 * and, in debug builds, the debug screen. A Facebook account with no user yet is registered; when
 * its e-mail already has an account, the user is asked to link them.
 */
@EFragment
public class ChooseFragment extends NavigationFragment<INavigationCallbacks> implements
        TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener {

    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected FacebookManager mFacebookManager;

    public static Fragment getNewFragment() {
        return new ChooseFragment_();
    }

    @Override
    public INavigationCallbacks getDummyCallbacks() {
        // Each method does nothing, so any mCallbacks call made while these are in use is dropped.
        return new INavigationCallbacks() {
            @Override
            public void onLoginWithMail() {
            }

            @Override
            public void onAskLink() {
            }

            @Override
            public void onAskSupport() {
            }

            @Override
            public void onDebug() {
            }

            @Override
            public void onSuccessfulLogin() {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_choose_fragment, container, false);
        view.findViewById(R.id.email_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailLoginButtonClicked();
            }
        });
        view.findViewById(R.id.fb_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLoginButtonClicked();
            }
        });
        view.findViewById(R.id.guest_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestLoginButtonClicked();
            }
        });
        view.findViewById(R.id.support_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportButtonClicked();
            }
        });
        View debugButton = view.findViewById(R.id.debug_button);
        // GONE outside debug builds, so the button takes no space; its listener is set either way.
        debugButton.setVisibility(StaticConfiguration.isDebug() ? View.VISIBLE : View.GONE);
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onDebug();
            }
        });
        return view;
    }

    protected void emailLoginButtonClicked() {
        // The event is tagged before navigating, so it's recorded even if the next screen fails.
        mAnalyticsLogger.tagEvent(new LoginEvent(LoginEvent.LOGIN_EMAIL_CLICK));
        mCallbacks.onLoginWithMail();
    }

    protected void fbLoginButtonClicked() {
        mAnalyticsLogger.tagEvent(new LoginEvent(LoginEvent.LOGIN_FACEBOOK_CLICK));
        loginWithFacebook();
    }

    protected void supportButtonClicked() {
        mCallbacks.onAskSupport();
    }

    /**
     * Asks first: Facebook is offered instead of playing as a guest. The dialog answers with a null
     * bundle.
     */
    protected void guestLoginButtonClicked() {
        mAnalyticsLogger.tagEvent(new LoginEvent(LoginEvent.LOGIN_GUEST_CLICK));
        // The first button's label is joined with a space, e.g. "Login with" + " " + "Facebook";
        // the layout is the guest-specific one.
        TwoVerticalButtonsDialogFragment dialog = TwoVerticalButtonsDialogFragment.newFragment(getString(R.string.guest),
                getString(R.string.guest_confirmation_txt), getString(R.string.login_with) + " " + getString(R.string.facebook),
                getString(R.string.continue_as_guest), R.layout.guest_two_vertical_buttons_dialog, null);
        // Lets the dialog reach this fragment as its listener; request code 0 isn't checked by
        // either button handler.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "guest_dialog");
    }

    @Override
    public void onFirstButtonClick(Bundle bundle) {
        // The bundle is ignored.
        loginWithFacebook();
    }

    @Override
    public void onSecondButtonClick(Bundle bundle) {
        // The callbacks work on the currentHost passed in by execute, not on this fragment object.
        new DialogErrorManagedAsyncTask<ChooseFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                return mLoginDataSource.loginAsGuest();
            }

            @Override
            protected void onPostExecute(ChooseFragment currentHost, UserDTO result) {
                // super runs before the navigation callback.
                super.onPostExecute(currentHost, result);
                currentHost.mCallbacks.onSuccessfulLogin();
            }

            @Override
            protected void onException(ChooseFragment currentHost, Exception exception) {
                // Runs before super.onException, so any setShowError(false) it makes is already in
                // place when the base handling runs.
                showForceUpdateIfNeeded(this, currentHost, exception);
                super.onException(currentHost, exception);
            }
        }.execute(this);
    }

    /**
     * Logs in with the Facebook account, registering it when it has no user yet.
     */
    protected void loginWithFacebook() {
        new FacebookAsyncTask<ChooseFragment, UserDTO>(getString(R.string.connecting), mFacebookManager) {
            @Override
            protected UserDTO doTaskInBackground() {
                // Runs on the background thread, so these Facebook calls don't block the UI.
                FacebookUser me = mFacebookManager.getMe();
                String token = mFacebookManager.getAccessToken();
                try {
                    // Tries to log in first; only ERROR_INEXISTENT_USER falls back to registering,
                    // and any other LoginException is rethrown to onException.
                    return mLoginDataSource.socialLogin(LoginDataSource.FACEBOOK, me.getId(), token, me.getEmail());
                } catch (LoginException e) {
                    if (e.getCode() != LoginException.ERROR_INEXISTENT_USER) {
                        throw e;
                    }
                    // Unlike socialLogin, this call gets no e-mail.
                    return mLoginDataSource.socialUsers(LoginDataSource.FACEBOOK, me.getId(), token);
                }
            }

            @Override
            protected void onPostExecute(ChooseFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                currentHost.mCallbacks.onSuccessfulLogin();
            }

            @Override
            protected void onException(ChooseFragment currentHost, Exception exception) {
                // Merge case: the error message is suppressed, the base handling still runs, and
                // then the user is sent to link the accounts.
                if (isLoginError(exception, LoginException.ERROR_EMAIL_CAN_BE_MERGED)) {
                    setShowError(false);
                    super.onException(currentHost, exception);
                    currentHost.mCallbacks.onAskLink();
                } else {
                    showForceUpdateIfNeeded(this, currentHost, exception);
                    super.onException(currentHost, exception);
                }
            }
        }.execute(this);
    }

    /**
     * False for any other exception type, including null, since instanceof fails for null.
     */
    static boolean isLoginError(Exception exception, int code) {
        return exception instanceof LoginException && ((LoginException) exception).getCode() == code;
    }

    /**
     * A forced update (614) shows its dialog instead of the error message.
     */
    static void showForceUpdateIfNeeded(ErrorManagedAsyncTask<?, ?> task, Fragment host, Exception exception) {
        // For any other exception this does nothing, and the base task shows its usual error.
        if (isLoginError(exception, LoginException.FORCE_UPDATE_REQUIRED)) {
            task.setShowError(false);
            ForceUpdateDialogFragment.getForceUpdateDialogFragment(host.getActivity()).show(host.getActivity());
        }
    }
}
