/*
 * Analytics event for the Facebook connect click; setReasonPopup passes the popup reason through
 * unchanged as a parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ClickConnectWithFacebook extends CommonBaseEvent {

    private static final String REASON_POPUP_ATTR = "reason_popup";

    public ClickConnectWithFacebook() {
        setEventId("click_connect_with_facebook");
    }

    public void setReasonPopup(String reasonPopup) {
        setParameter(REASON_POPUP_ATTR, reasonPopup);
    }
}
