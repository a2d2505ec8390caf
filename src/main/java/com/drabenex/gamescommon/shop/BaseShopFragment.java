/*
 * An abstract shop screen. Once its view exists, it loads the product list in a background task,
 * stores the list in the singleton ShopManager and passes it to onProductsLoaded. Between onResume
 * and onPause it is one of ShopManager's billing listeners and turns purchase results into toasts
 * or a dialog. That dialog carries a flag in its bundle, so only its accept asks the host to close
 * the shop through onBillingUnsupported.
 */
package com.drabenex.gamescommon.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Shop screen: loads the products once its view exists and hands them to the subclass; buying goes
 * through ShopManager, whose answers arrive here while the screen is resumed. When the store cannot
 * bill, the user is told and the host closes the shop.
 */
@EFragment
public abstract class BaseShopFragment extends NavigationFragment<BaseShopFragment.Callbacks> implements IBillingListener,
        AcceptDialogFragment.IDialogOnAcceptListener {

    /**
     * Serves both as the bundle flag and as the dialog's fragment tag.
     */
    private static final String UNSUPPORTED_DIALOG_BUNDLE_KEY = "unsupported_dialog";

    @Bean
    protected ShopManager mShopManager;

    @Bean
    protected CommonDataSource mCommonDataSource;

    public interface Callbacks {
        void onBillingUnsupported();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onBillingUnsupported() {
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Products load again every time onViewCreated runs.
        loadProductsTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is a listener only while resumed, so results arriving while it is paused
        // are not shown here; registerListener ignores duplicates.
        mShopManager.registerListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no billing callback reaches the fragment once it
        // is pausing.
        mShopManager.unRegisterListener(this);
        super.onPause();
    }

    private void loadProductsTask() {
        new AuthDialogErrorManagedAsyncTask<BaseShopFragment, ProductListDTO>(getString(R.string.loading)) {

            @Override
            public ProductListDTO doInBackground() {
                ProductListDTO result = getApiProductList();
                // The list is stored in ShopManager on the background thread, before
                // onProductsLoaded ever runs.
                mShopManager.registerProducts(result);
                return result;
            }

            @Override
            protected void onPostExecute(BaseShopFragment currentHost, ProductListDTO result) {
                super.onPostExecute(currentHost, result);
                // Called on currentHost, the fragment passed to execute.
                currentHost.onProductsLoaded(result);
            }
        }.execute(this);
    }

    /**
     * Subclasses can override this to take products from another source.
     */
    protected ProductListDTO getApiProductList() {
        return mCommonDataSource.getProductList();
    }

    protected abstract void onProductsLoaded(ProductListDTO productList);

    protected void onBuyClicked(String productId) {
        // Failures come back asynchronously through onPurchaseError, since this fragment is a
        // registered listener while resumed.
        mShopManager.purchaseProduct(productId);
    }

    @Override
    public void onPurchaseSucceded(String productId) {
        Toast.makeText(getActivity(), getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * 3: billing unavailable, 6: generic error; other codes (a cancelled purchase) show nothing.
     */
    @Override
    public void onPurchaseError(ProductBillingResult result) {
        // purchaseProduct also sends code 3 when no activity is registered, so that case too ends
        // in the dialog whose accept closes the shop.
        if (result.getResponse() == ShopManager.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
            showUnsupportedDialog();
        } else if (result.getResponse() == ShopManager.BILLING_RESPONSE_RESULT_ERROR) {
            Toast.makeText(getActivity(), getString(R.string.error_purchase), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingUnsupported() {
        // This is the same dialog as for a code-3 purchase error, so both paths close the shop on
        // accept.
        showUnsupportedDialog();
    }

    @Override
    public void onApiVerificationException(Exception e) {
        // Shown when ShopManager's background confirmation or consumption throws; the exception's
        // details are not shown to the user.
        Toast.makeText(getActivity(), getString(R.string.purchase_verification_error), Toast.LENGTH_SHORT).show();
    }

    private void showUnsupportedDialog() {
        Bundle bundle = new Bundle();
        // The flag lets onAccept tell this dialog apart from any other accept dialog that targets
        // this fragment.
        bundle.putBoolean(UNSUPPORTED_DIALOG_BUNDLE_KEY, true);
        AcceptDialogFragment dialog = AcceptDialogFragment.newFragment(getString(R.string.shop),
                getString(R.string.error_account_purchase), getString(R.string.accept), bundle);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), UNSUPPORTED_DIALOG_BUNDLE_KEY);
    }

    /**
     * Accepting the "billing unavailable" dialog closes the shop.
     */
    @Override
    public void onAccept(Bundle bundle) {
        // A null bundle, or one without the flag, is ignored.
        if (bundle != null && bundle.getBoolean(UNSUPPORTED_DIALOG_BUNDLE_KEY)) {
            mCallbacks.onBillingUnsupported();
        }
    }
}
