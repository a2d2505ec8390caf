/*
 * Base for promo banner analytics events. The constructor takes the event id from the subclass's
 * getEventName and copies the banner's target and order into parameters, which the setters later
 * write again under the same keys.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public abstract class BaseBannerEvent extends CommonBaseEvent {

    private static final String TARGET_ATTR = "target";
    private static final String ORDER_ATTR = "order";


    public BaseBannerEvent(BannerItemDTO banner){
        // Runs during construction, before subclass fields are set, so getEventName must return a
        // constant, as the Click, Close, Show and Slide events do.
        setEventId(getEventName());
        setParameter(TARGET_ATTR, banner.getTarget());
        // The order is stored as text, e.g. 3 becomes "3".
        setParameter(ORDER_ATTR, String.valueOf(banner.getOrder()));
    }
    protected abstract String getEventName();

    public void setTarget(String target) {
        setParameter(TARGET_ATTR, target);
    }

    public void setOrder(int order) {
        setParameter(ORDER_ATTR, String.valueOf(order));
    }

}
