/*
 * Banner show event: inherits target, order, action type and banner type from
 * BaseDetailBannerEvent and only supplies "Promo Banner - Show" as its event id.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerShowEvent extends BaseDetailBannerEvent {

    private static final String EVENT_NAME = "Promo Banner - Show";

    public BannerShowEvent(BannerItemDTO banner) {
        super(banner);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
