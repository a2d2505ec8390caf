/*
 * An abstract settings screen built from one layout. onCreateView wires the help buttons whose ids
 * arrive in the arguments, the purchase section, the account button and the logout button, and
 * each forwards to the host through Callbacks. onViewCreated then hands the finished view to the
 * host. Logout takes two steps: the click notifies the host and opens a confirmation dialog
 * targeted at this fragment, and only accepting that dialog reaches onDoLogout.
 */
package com.drabenex.gamescommon.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Settings screen: sound toggles and account data (filled by the subclass), the account screen,
 * the help sections whose view ids come in the "help_ids" argument, the purchase section when
 * "show_purchase" is set, and logout after a confirmation.
 */
@EFragment
public abstract class BaseSettingsFragment extends NavigationFragment<BaseSettingsFragment.Callbacks> implements
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    /**
     * These keys are read in onCreateView; whoever builds this fragment's arguments must use the
     * same strings.
     */
    private static final String HELP_IDS_KEY = "help_ids";
    private static final String SHOW_PURCHASE_KEY = "show_purchase";
    private static final int SOUND_DONE = 1;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;
    @Bean
    protected AppUtils mAppUtils;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected DrabenexGamesPreferences mPreferences;

    public interface Callbacks {
        void onAccountClicked();

        void onDoLogout();

        void onHelpSectionClicked(View button);

        void onLogoutClicked();

        void onViewCreated(View view);

        void playSound(int sound);

        boolean onPurchaseClicked();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onAccountClicked() {
            }

            @Override
            public void onDoLogout() {
            }

            @Override
            public void onHelpSectionClicked(View button) {
            }

            @Override
            public void onLogoutClicked() {
            }

            @Override
            public void onViewCreated(View view) {
            }

            @Override
            public void playSound(int sound) {
            }

            @Override
            public boolean onPurchaseClicked() {
                return false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        // With no arguments, or no list under this key, no help buttons are wired.
        ArrayList<Integer> helpIds = getArguments() != null ? getArguments().getIntegerArrayList(HELP_IDS_KEY) : null;
        if (helpIds != null) {
            for (int helpId : helpIds) {
                // Each id must exist in settings_fragment; otherwise findViewById returns null and
                // setOnClickListener throws.
                view.findViewById(helpId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.playSound(SOUND_DONE);
                        // The clicked view itself is passed on, so one listener shape serves every
                        // help id.
                        mCallbacks.onHelpSectionClicked(v);
                    }
                });
            }
        }

        View purchaseSection = view.findViewById(R.id.purchase_section);
        // Missing arguments and a missing key both hide the section, since getBoolean defaults to
        // false.
        boolean showPurchase = getArguments() != null && getArguments().getBoolean(SHOW_PURCHASE_KEY);
        purchaseSection.setVisibility(showPurchase ? View.VISIBLE : View.GONE);
        // The listener is set even while the section is hidden; no sound plays, and the boolean
        // returned by onPurchaseClicked is ignored.
        purchaseSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onPurchaseClicked();
            }
        });

        view.findViewById(R.id.account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(SOUND_DONE);
                mCallbacks.onAccountClicked();
            }
        });

        view.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(SOUND_DONE);
                // The host hears of the click before any confirmation; the actual logout waits for
                // onAccept.
                mCallbacks.onLogoutClicked();
                showLogoutDialog();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has wired every listener, so the host receives the complete
        // view.
        mCallbacks.onViewCreated(view);
    }

    /**
     * A guest is warned that logging out loses the account.
     */
    private void showLogoutDialog() {
        // The guest check runs each time the dialog opens, so the message matches the current
        // credentials.
        String message = getString(mCredentialsManager.isGuestUser() ? R.string.logout_guest_confirmation : R.string.logout_confirmation);
        AcceptCancelDialogFragment dialog = AcceptCancelDialogFragment.newFragment(message, getString(R.string.logout),
                getString(R.string.cancel));
        // Targeting this fragment routes the dialog's buttons to onAccept and onCancel below.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "logout_dialog");
    }

    @Override
    public void onAccept(Bundle bundle) {
        mCallbacks.onDoLogout();
    }

    @Override
    public void onCancel(Bundle bundle) {
    }
}
