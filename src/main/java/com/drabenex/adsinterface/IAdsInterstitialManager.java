package com.drabenex.adsinterface;

import android.app.Activity;

/**
 * Declares interstitial ads: loadInterstitial reports load success, failure, leaving the app and
 * dismissal to its listener, isInterstitialLoaded tells whether an ad is ready, and
 * showInterstitial reports only failure to its own listener.
 */
public interface IAdsInterstitialManager {

	static public interface IInterstitialShowListener {
        void onFailed();
    }

    static public interface IInterstitialLoadListener {

        void onSuccess();
        void onFailed();

        void onLeaveApplication();
        void onDismiss();
    }

	public void loadInterstitial(Activity activity, IInterstitialLoadListener loadListener, String adZoneId);

    public void showInterstitial(IInterstitialShowListener showListener);

    public boolean isInterstitialLoaded();

    public void destroy();

    public void setIncentivized(long initialDelay, IAdIncentivizedListener listener);
}
