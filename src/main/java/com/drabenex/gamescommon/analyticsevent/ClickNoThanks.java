/*
 * Analytics event for the no-thanks choice, tagged through setReasonPopup with the popup that
 * offered it.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ClickNoThanks extends CommonBaseEvent {

    private static final String REASON_POPUP_ATTR = "reason_popup";

    public ClickNoThanks() {
        setEventId("click_no_thanks");
    }

    public void setReasonPopup(String reasonPopup) {
        setParameter(REASON_POPUP_ATTR, reasonPopup);
    }
}
