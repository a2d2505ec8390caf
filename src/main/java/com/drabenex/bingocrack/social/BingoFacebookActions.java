/*
 * Shows the game's Facebook connect dialog and logs the user's choice. Three display methods build
 * a BingoFBAskDialogFragment from a title, a description and accept text, and show it on the held
 * activity under one tag. The login and link variants use fixed strings; the custom one is reached
 * through checkLinkCustomFBLinkDialog only when the user is not signed in. The fragment's connect
 * button logs a connect event, calls onAccept and dismisses; its close button logs a no-thanks
 * event, calls onCancel and dismisses. Both events carry the popup reason from setReasonPopup,
 * held in a static field shared by all instances.
 */
package com.drabenex.bingocrack.social;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.gamescommon.analyticsevent.ClickConnectWithFacebook;
import com.drabenex.gamescommon.analyticsevent.ClickNoThanks;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widgetv2.CustomLinearButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BingoFacebookActions extends FacebookActions {
    /**
     * Static so the static nested fragment can reach it without an outer instance; the generated
     * subclass assigns it in init_.
     */
    @Bean
    static DynamicContentManager mDynamicContentManager;

    @Bean
    static AnalyticsLogger mAnalyticsLogger;

    /**
     * Reason values meant for setReasonPopup; they end up on the logged connect and no-thanks
     * events.
     */
    public static final String REASON_POPUP_SEND_TICKETS = "click_send_tickets";
    public static final String REASON_POPUP_ASK_FRIENDS = "click_ask_friends";
    public static final String REASON_POPUP_PICTURE = "click_picture";
    public static final String REASON_POPUP_INBOX = "click_inbox";

    /**
     * Static, so the last reason set by any instance is the one every open dialog logs.
     */
    private static String mReasonPopup;

    /**
     * Replaced on each display call, so it holds only the most recently shown dialog.
     */
    private BingoFBAskDialogFragment bingoFBAskDialogFragment;

    @RootContext
    Context mContext;

    @Override
    protected void displayFBLoginDialog() {
        // With no activity held there is no fragment manager to show on, so nothing is displayed.
        if (mActivity != null) {
            // The title joins the login text and the Facebook name with a single space.
            bingoFBAskDialogFragment = BingoFBAskDialogFragment.getNewFragment(mActivity.getString(R.string.login_with)
                            + " " + mActivity.getString(com.drabenex.bingocrack.lite.R.string.facebook),
                    mActivity.getString(R.string.link_facebook_description_02),
                    mActivity.getString(R.string.connect_facebook), this);

            // display fragment
            bingoFBAskDialogFragment.show(mActivity.getSupportFragmentManager(), BingoFBAskDialogFragment.FACEBOOK_ASK_DIALOG);
        }
    }

    @Override
    protected void displayFBLinkDialog() {
        if (mActivity != null) {
            bingoFBAskDialogFragment = BingoFBAskDialogFragment
                    .getNewFragment(mActivity.getString(R.string.link_your_account),
                            mActivity.getString(R.string.link_facebook_description),
                            mActivity.getString(R.string.connect_facebook), this);

            // display fragment
            bingoFBAskDialogFragment.show(mActivity.getSupportFragmentManager(), BingoFBAskDialogFragment.FACEBOOK_ASK_DIALOG);
        }
    }

    /**
     * Lets the caller choose all texts and whether the animated header is shown.
     */
    protected void displayFBCustomDialog(String title, String description, String accept, boolean showHeaderImage) {
        if (mActivity != null) {
            bingoFBAskDialogFragment = BingoFBAskDialogFragment
                    .getNewFragment(title, description, accept, this);
            // Must be set before show, because onCreateView reads the flag when the view is built;
            // it defaults to true.
            bingoFBAskDialogFragment.setShowHeaderImage(showHeaderImage);
            bingoFBAskDialogFragment.show(mActivity.getSupportFragmentManager(), BingoFBAskDialogFragment.FACEBOOK_ASK_DIALOG);
        }
    }

    public BingoFBAskDialogFragment getBingoFBAskDialogFragment() {
        return bingoFBAskDialogFragment;
    }

    /**
     * Static nested, so it holds no outer reference and reaches the outer class only through
     * static fields.
     */
    public static class BingoFBAskDialogFragment extends FBAskDialog {

        public static final String FACEBOOK_ASK_DIALOG = "facebook_ask_dialog";

        private RelativeLayout mDialogImageContainer;
        private TextView mDialogTitle;
        private TextView mDialogDescription;
        private CustomLinearButton mConnectButton;
        private CustomImageButton mCloseDialogButton;
        private boolean showHeaderImage = true;

        public static BingoFBAskDialogFragment getNewFragment(String title, String msg,
                                                              String acceptString, FacebookActions fActions) {
            // Assigned from a static method, so this is a static field; the newest dialog's
            // actions replace earlier ones for every dialog.
            mFacebookActions = fActions;
            BingoFBAskDialogFragment gDialog = new BingoFBAskDialogFragment();
            // Texts travel in the arguments bundle, which the framework keeps when it recreates
            // the fragment; onCreateView reads them back under these keys.
            Bundle args = new Bundle();
            args.putString("title_string", title);
            args.putString("msg", msg);
            args.putString("accept_string", acceptString);
            gDialog.setArguments(args);
            return gDialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.connect_with_facebook_dialog_fragment, container, false);

            // With the header on, the owl-mail animation is added into the header container; with
            // it off the container is left as laid out.
            if (showHeaderImage) {
                mDialogImageContainer = (RelativeLayout) view
                        .findViewById(R.id.connect_with_facebook_dialog_head_image);

                mDynamicContentManager.addAnimation(DynamicContentManager.LocalAnimation.OWL_MAIL, mDialogImageContainer);
            }

            mDialogTitle = (TextView) view.findViewById(R.id.connect_with_facebook_dialog_title);
            mDialogTitle.setText(getArguments().getString("title_string"));

            mDialogDescription = (TextView) view.findViewById(R.id.connect_with_facebook_dialog_description);
            mDialogDescription.setText(getArguments().getString("msg"));

            mCloseDialogButton = (CustomImageButton) view.findViewById(R.id.connect_with_facebook_dialog_close_button);

            // The connect button and its label ids come from the lite R class, while the other
            // views use the common R class.
            mConnectButton = (CustomLinearButton) view.findViewById(com.drabenex.bingocrack.lite.R.id.fb_login_button);

            TextView mAcceptText = (TextView) view.findViewById(com.drabenex.bingocrack.lite.R.id.button_facebook_text);
            mAcceptText.setText(getArguments().getString("accept_string"));

            mConnectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs with whatever reason is current at click time, before the accept
                    // handling runs.
                    analyticsClickConnectWithFacebook(mReasonPopup);

                    // Accept passes no bundle, while cancel below passes an empty one.
                    onAccept(null);
                    dismiss();
                }
            });

            mCloseDialogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    analyticsClickNoThanks(mReasonPopup);

                    onCancel(new Bundle());
                    dismiss();
                }
            });

            return view;
        }

        public void setShowHeaderImage(boolean showHeaderImage) {
            this.showHeaderImage = showHeaderImage;
        }
    }

    /**
     * Static because the nested fragment's listeners call it; it logs through the static logger.
     */
    private static void analyticsClickConnectWithFacebook(String reasonPopup) {
        final ClickConnectWithFacebook event = new ClickConnectWithFacebook();
        event.setReasonPopup(reasonPopup);
        mAnalyticsLogger.tagEvent(event);
    }

    private static void analyticsClickNoThanks(String reasonPopup) {
        final ClickNoThanks event = new ClickNoThanks();
        event.setReasonPopup(reasonPopup);
        mAnalyticsLogger.tagEvent(event);
    }

    public String getReasonPopup() {
        return mReasonPopup;
    }

    /**
     * Writes the static field, so the reason applies to dialogs from every instance, not only this
     * one.
     */
    public void setReasonPopup(String mReasonPopup) {
        BingoFacebookActions.mReasonPopup = mReasonPopup;
    }

    /**
     * Keeps the activity for later dialogs. When the user is already signed in, nothing is shown
     * and nothing is kept.
     */
    public void checkLinkCustomFBLinkDialog(FragmentActivity activity, String title, String description, boolean showHeaderImage) {
        // If the user is not signed in, display the custom Facebook link dialog
        if (!mFacebookManager.isSignedIn()) {
            // The activity is kept only in this branch, and the accept text is always the connect
            // string.
            mActivity = activity;
            displayFBCustomDialog(title, description, mActivity.getResources().getString(R.string.connect_facebook), showHeaderImage);
        }
    }
}
