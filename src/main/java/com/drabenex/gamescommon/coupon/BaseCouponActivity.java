/*
 * Base activity for coupon redemption. It hosts the coupon entry fragment as its initial content
 * and acts as that fragment's Callbacks. Subclasses must implement sendCode. When redemption
 * fails, they can pass the server's numeric error code to showErrorMsg, which shows a matching
 * accept dialog.
 */
package com.drabenex.gamescommon.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drabenex.R;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseCouponActivity extends BaseFragmentActivity implements BaseCouponFragment.Callbacks {

    private static final String ERROR_DIALOG = "error_dialog";

    /**
     * Numeric error codes that showErrorMsg maps to dialog texts.
     */
    private static final int COUPON_EXPIRED = 5000;
    private static final int COUPON_USED = 5001;
    private static final int COUPON_INVALID = 5002;
    private static final int COUPON_INEXISTENT = 5003;
    private static final int COUPON_WITHOUT_MORE_USE = 5004;
    private static final int COUPON_USED_BY_USER = 5005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getInitialContent() {
        // The coupon entry fragment becomes the activity's first screen, and its Callbacks resolve
        // to this activity.
        return new BaseCouponFragment_();
    }

    /**
     * No-op by default; a subclass that supports QR scanning overrides it.
     */
    @Override
    public void scanQRCode() {
    }

    /**
     * Re-declared abstract so every concrete coupon activity must supply the actual redemption.
     */
    @Override
    public abstract void sendCode(String code);

    /**
     * Picks the title and message from the code. For example, 5000 shows the expired texts
     * followed by the get-more-coupons hint. Codes 5001 and 5005 show the same used-coupon texts.
     * 5003 and any code without a case, such as 5002, show the invalid-coupon texts.
     */
    protected void showErrorMsg(int errorCode) {
        AcceptDialogFragment acceptDialogFragment = null;
        switch (errorCode) {
            case COUPON_EXPIRED:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.coupon_expired),
                        getString(R.string.coupon_expired_txt) + " " + getString(R.string.get_more_coupons), getString(R.string.accept), null);
                break;
            case COUPON_USED:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.coupon_used),
                        getString(R.string.coupon_used_txt) + " " + getString(R.string.get_more_coupons), getString(R.string.accept), null);
                break;
            case COUPON_INEXISTENT:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.invalid_coupon),
                        getString(R.string.enter_coupon_again), getString(R.string.accept), null);
                break;
            case COUPON_WITHOUT_MORE_USE:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.you_are_late),
                        getString(R.string.no_more_prizes_coupon) + " " + getString(R.string.get_more_coupons), getString(R.string.accept), null);
                break;
            case COUPON_USED_BY_USER:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.coupon_used),
                        getString(R.string.coupon_used_txt) + " " + getString(R.string.get_more_coupons), getString(R.string.accept), null);
                break;
            default:
                acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.invalid_coupon),
                        getString(R.string.enter_coupon_again), getString(R.string.accept), null);
                break;
        }

        if (acceptDialogFragment != null)
            acceptDialogFragment.show(getSupportFragmentManager(), ERROR_DIALOG);
    }
}
