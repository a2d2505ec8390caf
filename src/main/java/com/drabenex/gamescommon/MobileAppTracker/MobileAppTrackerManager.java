/*
 * Wraps the MobileAppTracker SDK in a single shared object. init opens a private preferences file
 * and initialises the SDK only if it has no instance yet, marking the user as existing when the
 * credentials store holds an installation id. loadUser and loadGoogleIds send identity data to the
 * SDK, and loadGoogleIds also asks the SDK for a deferred deep link. The listener stores that link
 * in preferences, where hasDeferredDeepLinking and getDeferredDeepLinking read it back. Every
 * other method forwards to MobileAppTracker.getInstance(), so init must have run before any of
 * them.
 */
package com.drabenex.gamescommon.MobileAppTracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MATDeeplinkListener;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class MobileAppTrackerManager {

    /**
     * Preference key for the pending deferred deep link; a missing key or an empty value both mean
     * nothing is pending.
     */
    private static String DEFERRED_DEEP_LINKING = "DEFERRED_DEEP_LINKING";
    /**
     * When non-empty, this id replaces the credentials user id in loadUser; it starts empty.
     */
    private String mCustomUserId = "";
    @RootContext
    protected Context mContext;
    @Bean
    protected CredentialsManager mCredentialsManager;

    protected SharedPreferences mPreferences;

    @AfterInject
    public void init() {

        // The preferences file is named after this class, so a stored deep link outlives the
        // process and is kept apart from other preference files.
        mPreferences = mContext.getSharedPreferences(MobileAppTrackerManager.class.getName(), Context.MODE_PRIVATE);

        // The SDK instance is process-wide, so this check keeps a second init call from
        // initialising it again.
        if (MobileAppTracker.getInstance() == null) {
            MobileAppTracker.init(mContext, "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");

            // A stored installation id means the app was already installed before
            if (mCredentialsManager.hasLocalInstallationId()) {
                MobileAppTracker.getInstance().setExistingUser(true);
            }
        }
    }

    public boolean hasDeferredDeepLinking() {
        // Reads the same key that getDeferredDeepLinking clears, so this returns false again once
        // that method has been called.
        String deferred = mPreferences.getString(DEFERRED_DEEP_LINKING, "");
        return !TextUtils.isEmpty(deferred);
    }

    /**
     * Consumes the link: the stored value is reset to empty before the old value is returned, so a
     * second call returns "". apply() writes to disk later, but the in-memory preferences show the
     * empty value at once.
     */
    public String getDeferredDeepLinking() {
        String deferred = mPreferences.getString(DEFERRED_DEEP_LINKING, "");
        mPreferences.edit().putString(DEFERRED_DEEP_LINKING, "").apply();
        return deferred;
    }

    public void loadUser() {
        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();

        // A custom id takes priority; otherwise the numeric credentials id is turned into text,
        // e.g. 42 becomes "42".
        mobileAppTracker.setUserId(
                TextUtils.isEmpty(mCustomUserId) ? String.valueOf(mCredentialsManager.getUserId()) : mCustomUserId);
        mobileAppTracker.setUserEmail(mCredentialsManager.getEmail());
        mobileAppTracker.setUserName(mCredentialsManager.getUsername());
        mobileAppTracker.setFacebookUserId(mCredentialsManager.getFacebookId());
    }

    public void loadGoogleIds() {
        final MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();

        try {
            // This Play services call blocks on I/O and must not run on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NullPointerException ex) {
            // If the advertising id cannot be read, the device's Android ID is sent instead, so
            // the SDK still receives a device identifier.
            mobileAppTracker.setAndroidId(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        // The result arrives later through this listener; only a received link is stored, and a
        // failure is only logged.
        mobileAppTracker.checkForDeferredDeeplink(new MATDeeplinkListener() {
            @Override
            public void didReceiveDeeplink(String deeplink) {
                Log.i(MobileAppTrackerManager.class.getName(), "deeplink" + (deeplink != null ? deeplink : "null"));
                // SharedPreferences treats a null value as removing the key, so a null link leaves
                // nothing pending.
                mPreferences.edit().putString(DEFERRED_DEEP_LINKING, deeplink).apply();
            }

            @Override
            public void didFailDeeplink(String error) {
                Log.i(MobileAppTrackerManager.class.getName(), "did fail deeplink" + (error == null ? "null" : error));
            }
        });
    }

    public void measureEvent(MATEvent event) {
        MobileAppTracker.getInstance().measureEvent(event);
    }

    public void measureEvent(String event) {
        MobileAppTracker.getInstance().measureEvent(event);
    }

    /**
     * The new id is sent only when loadUser is next called.
     */
    public void setCustomUserId(String mCustomUserId) {
        this.mCustomUserId = mCustomUserId;
    }

    /**
     * Referral sources are taken from the given activity before the session is measured.
     */
    public void startSession(Activity activity) {
        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources(activity);
        mobileAppTracker.measureSession();
    }
}
