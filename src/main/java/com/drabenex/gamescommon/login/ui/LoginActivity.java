/*
 * Hosts the login flow as a single activity whose content area shows one fragment at a time,
 * starting with ChooseFragment. Each fragment reports the user's choice through one of the
 * callback interfaces implemented here. The callback builds the next fragment and swaps it in with
 * replaceContent, passing the entered email on where needed. A successful login, whether a
 * fragment reports it or onResume detects it, sets RESULT_OK and finishes, but first runs a
 * Facebook link and publish-permission request when the stored credentials hold a Facebook id.
 */
package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.drabenex.R;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;
import com.drabenex.gamescommon.dialog.SupportDialog;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.webview.SupportUriFactory;
import com.drabenex.gamescommon.webview.WebViewActivity;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.useranalytics.UserInfoAnalytics;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class LoginActivity extends BaseFragmentActivity implements EmailFragment.Callbacks, INavigationCallbacks,
        LinkFragment.Callbacks, DebugFragment.Callbacks, SupportDialog.Callbacks {

    private static final String DIALOG_SUPPORT = "fragment_support";
    /**
     * Static, so the last email entered survives recreation of this activity and is shared by
     * every instance in the process.
     */
    private static String sInputEmail;
    /**
     * Set once the Facebook permission request starts. onResume can call onSuccessfulLogin again
     * while that request is still open, and this flag stops a second request from starting.
     */
    private boolean askingForPermission;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected CommonUtils mCommonUtils;

    @Bean
    protected FacebookActions mFacebookActions;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected SupportUriFactory mSupportUriFactory;

    public static Intent getIntent(Context context) {
        // Targets the LoginActivity_ subclass that AndroidAnnotations generates for @EActivity,
        // which is where the @Bean fields are injected; an intent for LoginActivity itself would
        // leave them null.
        return new Intent(context, LoginActivity_.class);
    }

    @Override
    protected Fragment getInitialContent() {
        return ChooseFragment.getNewFragment();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar up arrow, enabled in configureActionBar, behaves exactly like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onLoginWithMail() {
        Fragment newFragment = EmailFragment.getNewFragment();
        replaceContent(newFragment);
    }

    @Override
    public void onAskLink() {
        Fragment newFragment = LinkFragment.getNewFragment();
        replaceContent(newFragment);
    }

    @Override
    public void onAskSupport() {
        startActivity(WebViewActivity.builder(getApplicationContext(), mSupportUriFactory.getSupportUri(getApplicationContext()).toString())
                .setTitle(getString(R.string.support)).buildIntent());
    }

    @Override
    public void onDebug() {
        Fragment newFragment = DebugFragment.getNewFragment();
        replaceContent(newFragment);
    }

    @Override
    public void onSetInputEmail(String email) {
        sInputEmail = email;
    }

    @Override
    public void onAskPassword(String email) {
        Fragment newFragment = PasswordFragment.getNewFragment(email);
        replaceContent(newFragment);
    }

    @Override
    public void onAskResetPassword(String email) {
        Fragment newFragment = ResetFragment.getNewFragment(email);
        replaceContent(newFragment);
    }

    @Override
    public void onSuccessfulLogin() {
        // Fires on every call, including each resume while the user is already signed in.
        UserInfoAnalytics.trackCustomEvent(this, CommonUserInfoKeys.CONVERSION_REGISTER_OK);
        setResult(Activity.RESULT_OK);
        // A null or empty Facebook id means an email login, so the activity finishes at once.
        // Otherwise finishing is left to the Facebook callbacks below.
        if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            askForPublishPermissions();
        } else {
            finish();
        }
    }

    private void askForPublishPermissions() {
        if (!askingForPermission) {
            askingForPermission = true;

            // Every outcome of the link check ends in finish. On success it first waits for the
            // publish-permission request to report back.
            mFacebookActions.checkLinkAndExecuteAction(this, new FacebookActions.FacebookActionCallback() {
                @Override
                public void onLinkSuccess() {
                    mFacebookActions.addPublishActionPermission(LoginActivity.this, "login", new FacebookActions.IFacebookPublishListener() {
                        @Override
                        public void onFinish() {
                            finish();
                        }
                    });
                }

                @Override
                public void onLinkError() {
                    finish();
                }

                @Override
                public void onLinkCancelled() {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsLogger.onStart(this);
        UserInfoAnalytics.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back to this screen after the user has already signed in, so the login
        // completes without further input.
        if (mCredentialsManager.isUserSignedIn()) {
            onSuccessfulLogin();
        }
        UserInfoAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics is paused and stopped before the superclass call, the reverse of onStart and
        // onResume, where it runs after.
        UserInfoAnalytics.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        UserInfoAnalytics.onStop(this);
        super.onStop();
        mAnalyticsLogger.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to FacebookManager, which is how the results of Facebook screens
        // started from this activity reach it.
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The bundle goes to the dialog unchanged, so the caller can recover its own data when the
     * user accepts or cancels.
     */
    public AcceptCancelDialogFragment getCreateUserDialog(Bundle bundle) {
        return AcceptCancelDialogFragment.newFragment(
                getString(R.string.create_new_account),
                getString(R.string.dialog_new_account),
                getString(R.string.create),
                getString(R.string.cancel),
                bundle);
    }

    private void tagEvent(CommonBaseEvent event){
        if(mAnalyticsLogger != null) {
            mAnalyticsLogger.tagEvent(event);
        }
    }

    @Override
    public void onSupportClose() {
        // Does nothing when no fragment with the support tag is attached. Otherwise it removes
        // that fragment and also pops the top back stack entry.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DIALOG_SUPPORT);
        if (fragment != null) {
            removeFragment(fragment);
            getSupportFragmentManager().popBackStack();
        }
    }
}
