/*
 * Receives Amazon in-app purchasing callbacks: SDK availability, errors, and each purchase's
 * receipt together with its user data.
 */
package com.drabenex.gamescommon.amazon;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

public interface AmazonPurchasingListener {
    void onSdkAvailable();
    void onError();
    void onPurchaseResponse(Receipt receipt, UserData userData);
}
