/*
 * Callbacks reporting purchase success, purchase errors, missing billing support and API
 * verification failures.
 */
package com.drabenex.gamescommon;

import com.drabenex.gamescommon.helper.ProductBillingResult;

public interface IBillingListener
{
	void onPurchaseSucceded(String purchasedItemId);
	void onPurchaseError(ProductBillingResult result);
	void onBillingUnsupported();
    void onApiVerificationException(Exception e);
}
