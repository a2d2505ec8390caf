package com.drabenex.gamescommon.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Offers a guest to become a real user: the first button signs up with an e-mail (the subclass
 * opens that screen), the second links a Facebook account to the guest, the third closes. Built
 * with getBundle.
 */
@EFragment
public abstract class GuestSignUpDialogFragment extends ThreeVerticalButtonsDialogFragment implements
        ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener {

    private static final String FROM_GUEST_SIGN_UP = "guest_sign_up";

    @Bean
    protected FacebookManager mFacebookManager;
    @Bean
    protected LoginDataSource mLoginDataSource;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    public GuestSignUpDialogFragment() {
        // It answers its own buttons.
        setTargetFragment(this, 0);
    }

    protected abstract void onEmailSignup();

    @Override
    public void onFirstButtonClick(Bundle bundle) {
        onEmailSignup();
    }

    @Override
    public void onSecondButtonClick(Bundle bundle) {
        // The dialog closes after this click, so the link runs on the activity.
        new LinkFacebookAsyncTask<FragmentActivity, GuestSignUpDialogFragment>(getString(R.string.loading), mFacebookManager,
                mLoginDataSource, mCredentialsManager, mAnalyticsLogger, FROM_GUEST_SIGN_UP).execute(getActivity());
    }

    @Override
    public void onThirdButtonClick(Bundle bundle) {
    }
}
