/*
 * A singleton that holds the billing service binding, the registered activity, the listener list
 * and two product lists. setup binds the service once after injection. purchaseProduct then asks
 * the service for a buy intent and starts it from the registered activity. That activity must
 * forward onActivityResult, which reads the store's answer and, on success, runs a background task
 * that confirms with the server, consumes the purchase and then notifies listeners. Every failure
 * along the way becomes a ProductBillingResult sent to the listeners through onPurchaseError, and
 * notification always iterates over a copy of the list, so a listener may unregister during a
 * callback.
 */
package com.drabenex.gamescommon.shop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.MobileAppTracker.MobileAppTrackerManager;
import com.drabenex.gamescommon.analyticsevent.OrderEvent;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys coin packs through the store's in-app billing service (Google Play). The purchase flow is
 * started from the registered activity, whose onActivityResult must be handed on here; a paid
 * purchase is checked by the server (post-purchase), then consumed so it can be bought again, and
 * the listeners are told.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ShopManager {

    private static final String TAG = "ShopManager";

    /**
     * These are the response codes of the store's billing API; BaseShopFragment compares purchase
     * errors against codes 3 and 6.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * onActivityResult uses this request code to pick the purchase result out of the activity's
     * other results.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Passed as the API version to every service call.
     */
    private static final int BILLING_API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_SERVICE_PACKAGE = "com.android.vending";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    @RootContext
    protected Context mContext;
    @Bean
    protected AppUtils mAppUtils;
    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;
    @Bean
    protected MobileAppTrackerManager mMobileAppTrackerManager;

    /**
     * Null until the service connects and again after it disconnects; purchaseProduct reaches it
     * only after isBillingSupported has checked for null, and confirmPurchase checks it directly.
     */
    private IInAppBillingService mBillingService;
    /**
     * Only one activity is held at a time, and the last one to register wins.
     */
    private Activity mActivity;
    /**
     * Holds listeners in registration order, without duplicates.
     */
    private final List<IBillingListener> mListeners = new ArrayList<IBillingListener>();
    private ProductListDTO mProducts;
    private ProductListDTO mMoreProducts;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBillingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBillingService = null;
        }
    };

    /**
     * Binds the store's billing service; without a store the binding never yields a service and
     * billing stays unsupported.
     */
    @AfterInject
    protected void setup() {
        Intent intent = new Intent(BILLING_SERVICE_ACTION);
        intent.setPackage(BILLING_SERVICE_PACKAGE);
        try {
            // Binding is asynchronous, so mBillingService stays null until onServiceConnected; a
            // purchase attempted before then reports code 3.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Logger.e(TAG, "billing service not bound", e);
        }
    }

    public void registerActivity(Activity activity) {
        mActivity = activity;
    }

    public void unRegisterActivity(Activity activity) {
        // Only the activity currently registered can clear itself, so a late unregister from an
        // older activity does not drop a newer one.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public void registerListener(IBillingListener listener) {
        // contains uses equals, so registering twice adds once, and a single unregister removes
        // the listener.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IBillingListener listener) {
        mListeners.remove(listener);
    }

    public void registerProducts(ProductListDTO products) {
        mProducts = products;
    }

    public ProductListDTO getRegisteredProducts() {
        return mProducts;
    }

    public void registerMoreProducts(ProductListDTO products) {
        mMoreProducts = products;
    }

    public ProductListDTO getMoreProducts() {
        return mMoreProducts;
    }

    /**
     * Tells the listeners when in-app billing is not available.
     */
    public void checkBillingSupported() {
        if (!isBillingSupported()) {
            for (IBillingListener listener : new ArrayList<IBillingListener>(mListeners)) {
                listener.onBillingUnsupported();
            }
        }
    }

    private boolean isBillingSupported() {
        try {
            // A missing service, a non-zero answer and a RemoteException all count as unsupported.
            return mBillingService != null && mBillingService.isBillingSupported(BILLING_API_VERSION,
                    mContext.getPackageName(), ITEM_TYPE_INAPP) == BILLING_RESPONSE_RESULT_OK;
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Starts the store's purchase screen for the product from the registered activity; the result
     * comes back through onActivityResult.
     */
    public void purchaseProduct(String sku) {
        // A missing activity and unsupported billing both report code 3, so the shop shows its
        // unsupported dialog in either case.
        if (mActivity == null || !isBillingSupported()) {
            notifyPurchaseError(new ProductBillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"));
            return;
        }
        try {
            Bundle buyIntentBundle = mBillingService.getBuyIntent(BILLING_API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, String.valueOf(mCredentialsManager.getUserId()));
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                // BUY_INTENT is read only after the bundle reports OK.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
                // The request code ties the later onActivityResult to this purchase; the empty
                // Intent and zero flags add nothing to the launch.
                mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
                        new Intent(), 0, 0, 0);
            } else {
                notifyPurchaseError(new ProductBillingResult(response, "Purchase not started"));
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Remote failures and intent-sending failures both become code 6, carrying the
            // exception's message.
            notifyPurchaseError(new ProductBillingResult(BILLING_RESPONSE_RESULT_ERROR, e.getMessage()));
        }
    }

    /**
     * Takes the store's answer to the purchase screen; other request codes are not the shop's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return;
        }
        // A null Intent counts as code 6; extras without a code count as OK through
        // getResponseCode.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : getResponseCode(data.getExtras());
        // Worked cases: RESULT_OK with code 0 confirms the purchase; RESULT_CANCELED always
        // becomes code 1, whatever the bundle says; any other pair, such as RESULT_OK with a null
        // Intent, forwards the computed code, here 6.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            confirmPurchase(data.getStringExtra(INAPP_PURCHASE_DATA), data.getStringExtra(INAPP_DATA_SIGNATURE));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            notifyPurchaseError(new ProductBillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase cancelled"));
        } else {
            notifyPurchaseError(new ProductBillingResult(response, "Purchase not completed"));
        }
    }

    private void confirmPurchase(final String purchaseData, final String signature) {
        final String productId;
        final String orderId;
        final String purchaseToken;
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            // productId is required, while orderId and purchaseToken fall back to empty strings
            // when absent.
            productId = purchase.getString("productId");
            orderId = purchase.optString("orderId");
            purchaseToken = purchase.optString("purchaseToken");
        } catch (JSONException | NullPointerException e) {
            // When parsing fails, the result is code 6, and nothing is sent to the server or
            // consumed.
            notifyPurchaseError(new ProductBillingResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data"));
            return;
        }

        new ManagedAsyncTask<Context, Void>() {
            @Override
            public Object doInBackground() throws Exception {
                // If the confirmation throws, consumption is skipped and onException reports the
                // error, leaving the purchase unconsumed.
                mCommonDataSource.confirmTransaction(new TransactionInfo(productId, orderId, purchaseData, signature));
                // The server has given the coins: the pack is consumed so that it can be bought again.
                if (mBillingService != null) {
                    mBillingService.consumePurchase(BILLING_API_VERSION, mContext.getPackageName(), purchaseToken);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Context context, Void result) {
                OrderEvent orderEvent = new OrderEvent();
                // orderId may be an empty string here when the store data had none.
                orderEvent.setOrderUser(orderId, mCredentialsManager.getUserId());
                mAnalyticsLogger.tagEvent(orderEvent);
                mMobileAppTrackerManager.measureEvent("purchase");
                for (IBillingListener listener : new ArrayList<IBillingListener>(mListeners)) {
                    listener.onPurchaseSucceded(productId);
                }
            }

            @Override
            protected void onException(Context context, Exception exception) {
                // Listeners hear of any exception from confirmation or consumption, after the base
                // class has handled it.
                super.onException(context, exception);
                for (IBillingListener listener : new ArrayList<IBillingListener>(mListeners)) {
                    listener.onApiVerificationException(exception);
                }
            }
        }.execute(mContext);
    }

    private void notifyPurchaseError(ProductBillingResult result) {
        for (IBillingListener listener : new ArrayList<IBillingListener>(mListeners)) {
            listener.onPurchaseError(result);
        }
    }

    /**
     * The store gives the code as an Integer or a Long; a bundle without a code means OK, no bundle
     * an error.
     */
    private int getResponseCode(Bundle bundle) {
        if (bundle == null) {
            return BILLING_RESPONSE_RESULT_ERROR;
        }
        Object code = bundle.get(RESPONSE_CODE);
        // For example, a Long value of 3 gives 3, while a value that is not a Number, such as a
        // String, counts as OK because only Number values are read.
        return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
    }
}
