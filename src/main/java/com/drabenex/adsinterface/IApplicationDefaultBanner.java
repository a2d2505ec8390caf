package com.drabenex.adsinterface;

import android.net.Uri;

/**
 * Implemented by the Application to give the default banner's click URI; null means no action.
 */
public interface IApplicationDefaultBanner {

    Uri getDefaultBannerUri();
}
