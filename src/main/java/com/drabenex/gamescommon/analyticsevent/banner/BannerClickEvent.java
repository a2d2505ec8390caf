/*
 * Banner click event: inherits target, order, action type and banner type from
 * BaseDetailBannerEvent and only supplies "Promo Banner - Click" as its event id.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerClickEvent extends BaseDetailBannerEvent {

    private static final String EVENT_NAME = "Promo Banner - Click";

    public BannerClickEvent(BannerItemDTO banner) {
        super(banner);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
