/*
 * Dialog base class that ties a shared ShopManager to the fragment's lifecycle and turns billing
 * callbacks into feedback for the user. On each resume it registers itself as a listener and asks
 * for a billing-support check. On pause it unregisters, so callbacks reach it only between those
 * two points. Purchases start through onBuyClicked. Success shows a toast and closes the dialog,
 * while unsupported billing opens an accept dialog whose acceptance also closes this one.
 */
package com.drabenex.gamescommon.shop;

import android.os.Bundle;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseShopDialogFragment extends BaseDialogFragment implements IBillingListener,
		AcceptDialogFragment.IDialogOnAcceptListener {
	private static final String UNSUPORTED_DIALOG_BUNDLE_KEY = "unsuported_dialog";

	@Bean
	protected ShopManager mShopManager;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Registration comes first, so the listener is already in place when the support check is
		// requested.
		mShopManager.registerListener(this);
		mShopManager.checkBillingSupported();
		super.onResume();
	}

	@Override
	public void onPause() {
		mShopManager.unRegisterListener(this);
		super.onPause();
	}

	protected void onBuyClicked(String skuCode) {
		mShopManager.purchaseProduct(skuCode);
	}

	public void onApiVerificationException(Exception ex) {
		Toast.makeText(getActivity(), getString(R.string.purchase_verification_error), Toast.LENGTH_SHORT).show();
	}

	public void onBillingUnsupported() {
		showUnsupportedDialog();
	}

	/**
	 * Any response code other than 3 or 6 gives no feedback and leaves the dialog open.
	 */
	public void onPurchaseError(ProductBillingResult ret) {
		// 3: billing unavailable, 6: generic error
		if (ret.getResponse() == 3) {
			showUnsupportedDialog();
		} else if (ret.getResponse() == 6) {
			Toast.makeText(getActivity(), getString(R.string.error_purchase), Toast.LENGTH_SHORT).show();
		}
	}

	public void onPurchaseSucceded(String skuCode) {
		Toast.makeText(getActivity(), getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
		dismiss();
	}

	protected void showUnsupportedDialog() {
		AcceptDialogFragment acceptDialogFragment = AcceptDialogFragment.newFragment(getString(R.string.shop),
				getString(R.string.error_account_purchase), getString(R.string.accept),
				getUnsupportedDialogBundle());
		// Making this fragment the target lets the accept dialog reach this fragment's onAccept,
		// which dismisses the shop as well.
		acceptDialogFragment.setTargetFragment(this, 0);
		acceptDialogFragment.show(getFragmentManager(), UNSUPORTED_DIALOG_BUNDLE_KEY);
	}

	private Bundle getUnsupportedDialogBundle() {
		Bundle result = new Bundle();
		// The argument bundle uses the same key that serves as the accept dialog's fragment tag.
		result.putString(UNSUPORTED_DIALOG_BUNDLE_KEY, "");
		return result;
	}

	@Override
	public void onAccept(Bundle dialogArguments) {
		dismiss();
	}

}
