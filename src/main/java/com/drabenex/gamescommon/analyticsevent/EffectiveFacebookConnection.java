/*
 * Analytics event for a completed Facebook connection; setReasonPopup stores, unchanged, the popup
 * that started it.
 */
package com.drabenex.gamescommon.analyticsevent;

public class EffectiveFacebookConnection extends CommonBaseEvent {

    private static final String REASON_POPUP_ATTR = "reason_popup";

    public EffectiveFacebookConnection() {
        setEventId("effective_facebook_connection");
    }

    public void setReasonPopup(String reasonPopup) {
        setParameter(REASON_POPUP_ATTR, reasonPopup);
    }
}
