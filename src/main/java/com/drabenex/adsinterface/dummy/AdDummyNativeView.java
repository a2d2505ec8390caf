/*
 * No-op native ad manager. loadAd never calls its listener, and ad insertion into lists gives the
 * caller's adapter back untouched, so no ad rows appear.
 */
package com.drabenex.adsinterface.dummy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.adsinterface.IAdsNativeManager;

public class AdDummyNativeView extends View implements IAdsNativeManager {

    public AdDummyNativeView(Context context) {
        super(context);
    }

    public AdDummyNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadAd(String sponsoredAdsId, INativeLoadListener nativeLoadListener) {

    }

    /**
     * Activity, start position and frequency are ignored. Returning the same adapter object keeps
     * every list position mapped to the caller's own items.
     */
    @Override
    public BaseAdapter getNativeAdListAdapter(Activity activity, BaseAdapter adapter, int initialAdPosition, int adsFrecuency) {
        return adapter;
    }

    @Override
    public void destroy() {

    }
}
