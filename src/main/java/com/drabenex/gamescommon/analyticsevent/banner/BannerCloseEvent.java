/*
 * Banner close event: sends only the banner's target and order from BaseBannerEvent, under the
 * event id "Promo Banner - Close".
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerCloseEvent extends BaseBannerEvent {

    private static final String EVENT_NAME = "Promo Banner - Close";

    public BannerCloseEvent(BannerItemDTO banner) {
        super(banner);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
