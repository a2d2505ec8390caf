/*
 * No-op interstitial ad manager that is also a plain View, so it can be used wherever an
 * interstitial manager is expected. Loading, incentive setup and showing do nothing, and none of
 * them ever calls the listener it is given.
 */
package com.drabenex.adsinterface.dummy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabenex.adsinterface.IAdIncentivizedListener;
import com.drabenex.adsinterface.IAdsInterstitialManager;

public class AdDummyInterstitialView extends View implements IAdsInterstitialManager {

    public AdDummyInterstitialView(Context context) {
        super(context);
    }

    public AdDummyInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadInterstitial(Activity activity, IInterstitialLoadListener listener, String key) {

    }

    @Override
    public void setIncentivized(long initialDelay, IAdIncentivizedListener incentivizedListener) {

    }

    @Override
    public void showInterstitial(IInterstitialShowListener listener) {

    }

    /**
     * Always false, so a caller that checks this before showInterstitial finds no ad ready and
     * never reaches the show path.
     */
    @Override
    public boolean isInterstitialLoaded() {
        return false;
    }

    @Override
    public void destroy() {

    }
}
