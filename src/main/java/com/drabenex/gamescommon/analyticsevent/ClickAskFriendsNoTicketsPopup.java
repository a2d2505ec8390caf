/*
 * Analytics event for asking friends from the no-tickets popup; setReasonPopup stores, unchanged,
 * the popup that led there.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ClickAskFriendsNoTicketsPopup extends CommonBaseEvent {

    private static final String REASON_POPUP_ATTR = "reason_popup";

    public ClickAskFriendsNoTicketsPopup() {
        setEventId("click_ask_friends_no_tickets_popup");
    }

    public void setReasonPopup(String reasonPopup) {
        setParameter(REASON_POPUP_ATTR, reasonPopup);
    }
}
