package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

/**
 * Runs the action of a tapped banner; the app hands one to the populator.
 */
public interface BannerActionProvider {

    void executeBannerAction(Context context, BannerItemDTO banner);
}
