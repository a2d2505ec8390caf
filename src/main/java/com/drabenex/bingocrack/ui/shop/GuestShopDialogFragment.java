/*
 * Shows the sign-up prompt that guest users see when they try to buy coins in the shop. The prompt
 * has three buttons, labelled email login, Facebook login and cancel. Email sign-up opens the
 * account screen and the third button only dismisses the dialog.
 */
package com.drabenex.bingocrack.ui.shop;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.bingocrack.ui.settings.AccountActivity;
import com.drabenex.gamescommon.dialog.GuestSignUpDialogFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class GuestShopDialogFragment extends GuestSignUpDialogFragment {

    @Override
    protected void onEmailSignup() {
        // Email sign-up leaves the shop flow and opens the account screen, using an intent built
        // from the hosting activity.
        startActivity(AccountActivity.getIntent(getActivity()));
    }

    public static GuestShopDialogFragment newFragment(Context context) {
        // The instance is the GuestShopDialogFragment_ subclass so that the @EFragment annotation
        // processing applies. Its title, its message (two strings joined by a newline) and its
        // button labels all travel in the arguments bundle.
        GuestShopDialogFragment_ fragment = new GuestShopDialogFragment_();
        Bundle bundle = GuestShopDialogFragment.getBundle(
                context.getString(R.string.sign_up_02),
                context.getString(R.string.sign_up_to_01) + "\n" + context.getString(R.string.sign_up_to_02),
                context.getString(R.string.login_with_email),
                context.getString(R.string.login_with) + " " + context.getString(com.drabenex.bingocrack.lite.R.string.facebook),
                context.getString(com.drabenex.bingocrack.lite.R.string.cancel),
                R.layout.guest_shop_three_vertical_buttons_dialog,
                null);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onThirdButtonClick(Bundle bundle) {
        // The third button carries the cancel label, so it closes the prompt without further
        // action.
        dismiss();
    }
}
