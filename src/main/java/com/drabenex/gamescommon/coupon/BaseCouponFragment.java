/*
 * Coupon entry screen: an edit field, pre-filled from the mCode argument, plus send and scan
 * buttons. The keyboard's send action and the send button both go through one private sendCode.
 * sendCode hides the keyboard and rejects codes shorter than long_code with an error dialog.
 * Otherwise it passes the text to the host's Callbacks. The scan button only forwards to
 * Callbacks.scanQRCode.
 */
package com.drabenex.gamescommon.coupon;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "coupon_fragment")
public class BaseCouponFragment extends NavigationFragment<BaseCouponFragment.Callbacks> {

    private static final String ERROR_CODE = "error_code";

    /**
     * Minimum accepted code length used by sendCode.
     */
    private int long_code = 6;

    @ViewById(resName = "code_field")
    protected EditText codeEditView;

    @FragmentArg
    protected String mCode;

	public static interface Callbacks {
        public abstract void scanQRCode();
		public abstract void sendCode(String code);
	}
	
	/**
	 * Builds the fragment with the code stored as its argument, so init can pre-fill the field.
	 */
	public static Fragment newInstance (String code) {
		return BaseCouponFragment_.builder().mCode(code).build();
	}

    @AfterViews
    protected void init ()  {
        codeEditView.setText(mCode);
        // Only IME_ACTION_SEND is consumed; returning false for other actions leaves them to the
        // default handling.
        codeEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    // Send the code when the keyboard's send action is pressed.
                    case EditorInfo.IME_ACTION_SEND:
                        sendCode();
                        handled = true;
                        break;

                    default:
                        break;
                }
                return handled;
            }
        });
    }

    /**
     * Uses the field's window token; with no input method service available, nothing happens.
     */
    public void hideKeyboard(IBinder token) {
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(token, 0);
    }

    @Click(resName = "send_button")
    protected void onSendCode () {
        sendCode();
    }

    /**
     * The keyboard is hidden before validation, so it is already out of the way if the error
     * dialog appears.
     */
    private void sendCode () {
        hideKeyboard(codeEditView.getWindowToken());
        final String code = codeEditView.getText().toString();

        // Empty text or fewer than long_code characters is rejected: with long_code 6, "AB123" (5
        // chars) shows the dialog, while "AB1234" is sent.
        if (TextUtils.isEmpty(code) || (code.length() < long_code)) {
            AcceptDialogFragment acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.invalid_coupon),
                    getString(R.string.enter_coupon_again), getString(R.string.accept), null);
            acceptDialogFragment.show(getFragmentManager(), ERROR_CODE);
        } else {
            mCallbacks.sendCode(codeEditView.getText().toString());
        }
    }

    @Click(resName =  "scan_qr_button")
	protected void onScanCode () {
        mCallbacks.scanQRCode();
	}

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void scanQRCode() {
            }

            @Override
            public void sendCode(String code) {
            }
        };
    }
}
