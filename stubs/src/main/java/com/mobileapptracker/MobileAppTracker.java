// Stand-in for the MobileAppTracker (install attribution) SDK (com.mobileapptracker, not served by
// any registry). It accepts what it is given and drops it; it never calls a listener back.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

    private static MobileAppTracker sInstance;

    private MobileAppTracker() {
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (sInstance == null) {
            sInstance = new MobileAppTracker();
        }
        return sInstance;
    }

    /** Null until init has run. */
    public static synchronized MobileAppTracker getInstance() {
        return sInstance;
    }

    public void setExistingUser(boolean existingUser) {
    }

    public void setUserId(String userId) {
    }

    public void setUserEmail(String userEmail) {
    }

    public void setUserName(String userName) {
    }

    public void setFacebookUserId(String facebookUserId) {
    }

    public void setGoogleAdvertisingId(String adId, boolean isLATEnabled) {
    }

    public void setAndroidId(String androidId) {
    }

    public void checkForDeferredDeeplink(MATDeeplinkListener listener) {
    }

    public void measureEvent(MATEvent event) {
    }

    public void measureEvent(String eventName) {
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }
}
