/*
 * Abstract shop dialog that gets the product list once its views exist and passes it to the
 * subclass through onProductsLoaded. If ShopManager already holds registered products, they are
 * reused and billing support is checked again. Otherwise a task calls getProductList, which
 * fetches the list from CommonDataSource and registers it with ShopManager before it is delivered.
 * Subclasses can override getApiProductList to change where the list comes from.
 */
package com.drabenex.gamescommon.shop;

import android.content.Context;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.AppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class ShopDialog extends BaseShopDialogFragment {
	@Bean
	protected CommonDataSource mCommonDataSource;

	@Bean
	protected AppUtils mAppUtils;

	@AfterViews
	protected void loadProducts() {
		if (mShopManager.getRegisteredProducts() != null) {
			mShopManager.checkBillingSupported();
			onProductsLoaded(getActivity(), mShopManager.getRegisteredProducts());
		} else {
			loadProductsTask();
		}
	}

	private void loadProductsTask() {
		AuthDialogErrorManagedAsyncTask<ShopDialog, ProductListDTO> task =
				new AuthDialogErrorManagedAsyncTask<ShopDialog, ProductListDTO>(getString(R.string.loading)) {

					@Override
					public ProductListDTO doInBackground() {
						return ShopDialog.this.getProductList();
					};

					@Override
					protected void onPostExecute(ShopDialog listener, ProductListDTO ret) {
						super.onPostExecute(listener, ret);
						// The listener is the dialog given to execute below, so the list arrives
						// at this same dialog's onProductsLoaded.
						listener.onProductsLoaded(getActivity(), ret);
					}
				};
		task.execute(this);
	}

	private ProductListDTO getProductList() {
		ProductListDTO result = getApiProductList();
		// Storing the fetched list here feeds the getRegisteredProducts check that loadProducts
		// makes first.
		mShopManager.registerProducts(result);
		return result;
	}

	protected ProductListDTO getApiProductList() {
		return mCommonDataSource.getProductList();
	}

	protected abstract void onProductsLoaded(Context context, ProductListDTO productList);

}
