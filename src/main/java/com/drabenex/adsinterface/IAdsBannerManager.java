package com.drabenex.adsinterface;

import android.content.Context;

/**
 * Declares start with a context and ad zone id, plus stop and destroy, for banner implementations.
 */
public interface IAdsBannerManager {

    void start(Context context, String adZoneId);
    void stop();
    void destroy();
}
