/*
 * Adds the banner's action type and banner type to the base target and order parameters; the
 * banner and its action must be non-null when constructing.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.datasource.dto.enums.BannerActionType;

public abstract class BaseDetailBannerEvent extends BaseBannerEvent {

    private static final String ACTION_TYPE_ATTR = "action_type";
    private static final String BANNER_TYPE_ATTR = "banner_type";

    public BaseDetailBannerEvent(BannerItemDTO banner) {
        super(banner);
        // The constructor records the action's enum constant name, while setActionType records its
        // toString.
        setParameter(ACTION_TYPE_ATTR, banner.getAction().name());
        setParameter(BANNER_TYPE_ATTR, banner.getType());
    }

    public void setActionType(BannerActionType action) {
        setParameter(ACTION_TYPE_ATTR, action.toString());
    }

    public void setBannerType(String type) {
        setParameter(BANNER_TYPE_ATTR, type);
    }
}
