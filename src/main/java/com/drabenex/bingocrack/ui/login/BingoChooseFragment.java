/*
 * Adds button sounds and a guest-login path to the shared login choice screen. Tapping the guest
 * button opens a two-button confirmation dialog. The dialog targets this fragment and carries a
 * Bundle. Its clicks come back through onFirstButtonClick and onSecondButtonClick, where a
 * non-null bundle marks the guest dialog and a null one is left to the superclass. The first
 * button starts Facebook login. The second runs an asynchronous guest login that either reports
 * success through mCallbacks or opens a force-update dialog. Each guest choice is tagged as a
 * LoginGuestEvent through the inherited mAnalyticsLogger.
 */
package com.drabenex.bingocrack.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority2.LoginGuestEvent;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.gamescommon.login.ui.ChooseFragment;
import com.drabenex.gamescommon.login.ui.ForceUpdateDialogFragment;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BingoChooseFragment extends ChooseFragment implements TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener {

    @Bean
    SoundManager mSoundManager;

    /**
     * Returns the generated subclass BingoChooseFragment_, which performs the AndroidAnnotations
     * injection; a plain BingoChooseFragment would leave mSoundManager null.
     */
    public static BingoChooseFragment getNewFragment() {
        return new BingoChooseFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout, which must contain guest_login_button, otherwise
        // findViewById returns null and setting the listener throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.findViewById(R.id.guest_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.play(R.raw.sfx_boton_done);
                // The Facebook word comes from the lite package's resources, while the rest come
                // from the main R.
                String loginFacebook = getString(R.string.login_with) + " " + getString(com.drabenex.bingocrack.lite.R.string.facebook);
                Bundle loginBundle = new Bundle();
                // Arguments are title, message, first-button label (Facebook), second-button label
                // (guest), layout and loginBundle; the non-null bundle is what the click handlers
                // below test for.
                TwoVerticalButtonsDialogFragment dialog = TwoVerticalButtonsDialogFragment.newFragment(getString(R.string.guest), getString(R.string.guest_confirmation_txt), loginFacebook, getString(R.string.continue_as_guest), R.layout.guest_two_vertical_buttons_dialog, loginBundle);
                // Registers this fragment, the implementer of the two-button listener, as the
                // dialog's target.
                dialog.setTargetFragment(BingoChooseFragment.this, 0);
                dialog.show(getFragmentManager(), "guest_dialog");
            }
        });

        return view;
    }

    @Override
    public void onFirstButtonClick(Bundle optBundle) {
        // A null bundle means the click did not come from the guest dialog built above, so the
        // inherited handling applies unchanged.
        if (optBundle == null) {
            super.onFirstButtonClick(null);
        } else {
            mSoundManager.play(R.raw.sfx_boton_done);
            // The analytics event is tagged before login starts, so it is recorded even if the
            // Facebook login later fails.
            analyticsLoginGuestEvent("link_with_facebook");
            loginWithFacebook();
        }
    }

    @Override
    public void onSecondButtonClick(Bundle optBundle) {
        if (optBundle == null) {
            super.onSecondButtonClick(null);
        } else {
            mSoundManager.play(R.raw.sfx_boton_done);
            // The string passed in is the authenticating message; the type arguments are the host
            // fragment and the UserDTO result.
            DialogErrorManagedAsyncTask<BingoChooseFragment, UserDTO> loginGuestTask = new
                    DialogErrorManagedAsyncTask<BingoChooseFragment, UserDTO>(getString(com.drabenex.bingocrack.lite.R.string.authenticating)) {

                @Override
                public UserDTO doInBackground() {
                    return mLoginDataSource.loginAsGuest();
                }

                @Override
                protected void onPostExecute(BingoChooseFragment currentHost, UserDTO result) {
                    super.onPostExecute(currentHost, result);
                    analyticsLoginGuestEvent("continue_as_a_guest");
                    currentHost.mCallbacks.onSuccessfulLogin();
                }

                @Override
                protected void onException(BingoChooseFragment currentHost, Exception exception) {
                    // For a force-update error, setShowError(false) runs before the superclass
                    // handler, so the generic error display is off when super runs; only the
                    // force-update dialog is then shown.
                    if (exception instanceof LoginException && ((LoginException) exception).getCode() == LoginException.FORCE_UPDATE_REQUIRED) {
                        setShowError(false);
                        super.onException(currentHost, exception);
                        ForceUpdateDialogFragment.getForceUpdateDialogFragment(getActivity()).show(getActivity());
                    } else {
                        super.onException(currentHost, exception);
                    }
                }

            };
            loginGuestTask.execute(this);
        }
    }

    /**
     * These three overrides only add the click sound ahead of the inherited action.
     */
    @Override
    protected void emailLoginButtonClicked() {
        mSoundManager.play(R.raw.sfx_boton_done);
        super.emailLoginButtonClicked();
    }

    @Override
    protected void supportButtonClicked() {
        mSoundManager.play(R.raw.sfx_boton_done);
        super.supportButtonClicked();
    }

    @Override
    protected void fbLoginButtonClicked() {
        mSoundManager.play(R.raw.sfx_boton_done);
        super.fbLoginButtonClicked();
    }

    /**
     * The option is "link_with_facebook" from the first button or "continue_as_a_guest" after a
     * successful guest login.
     */
    private void analyticsLoginGuestEvent(String option) {
        LoginGuestEvent loginGuest = new LoginGuestEvent();
        loginGuest.setOptionSelected(option);
        mAnalyticsLogger.tagEvent(loginGuest);
    }
}
