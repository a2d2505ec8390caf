package com.drabenex.adsinterface;

import android.app.Activity;
import android.view.View;

/**
 * Declares native ad views: preloadAd takes an activity and ad code, and showAd sends the regular
 * or full-screen view, a removal or a load failure to the listener.
 */
public interface IAdsNativeViewManager {

    interface NativeAdLoadEventsListener {

        void onAdLoaded(View adView);

        void onFullScreenAdLoaded(View adView);

        void onAdRemoved();

        void onAdFailedToLoad();
    }

    void preloadAd(Activity activity, String adCode);

    void showAd(NativeAdLoadEventsListener listener);

    void destroy();
}
