package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

/**
 * Tells whether this app can run a banner's action; banners it can't are filtered out.
 */
public interface BannerActionValidator {

    boolean isBannerActionAvailable(Context context, BannerItemDTO banner);
}
