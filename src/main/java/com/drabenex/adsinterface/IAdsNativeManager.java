package com.drabenex.adsinterface;

import android.app.Activity;
import android.widget.BaseAdapter;

/**
 * Declares native ads: loadAd reports loading and removal through INativeLoadListener, and
 * getNativeAdListAdapter returns a BaseAdapter built around an existing one from a start position
 * and frequency value.
 */
public interface IAdsNativeManager {

    interface INativeLoadListener {

        void onAdLoded();

        void onAdRemoved();
    }

    void loadAd(String ad_code, INativeLoadListener listener);

    void destroy();

	BaseAdapter getNativeAdListAdapter(Activity activity, BaseAdapter wrappedAdapter, int initialAdPosition, int adsFrecuency);
}
