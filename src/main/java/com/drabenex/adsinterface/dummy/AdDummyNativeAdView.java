/*
 * No-op native ad manager that can be placed in a layout like any View. Preloading and showing do
 * nothing, and the load-events listener passed to showAd is never called.
 */
package com.drabenex.adsinterface.dummy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabenex.adsinterface.IAdsNativeViewManager;

public class AdDummyNativeAdView extends View implements IAdsNativeViewManager {

    public AdDummyNativeAdView(Context context) {
        super(context);
    }

    public AdDummyNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This constructor lets the view be inflated with a default style attribute.
     */
    public AdDummyNativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void preloadAd(Activity activity, String key) {

    }

    @Override
    public void showAd(NativeAdLoadEventsListener adLoadEventsListener) {

    }

    @Override
    public void destroy() {

    }
}
