/*
 * Analytics event for buying tickets from the no-tickets popup; setBought stores its int as a
 * decimal string parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class BuyTicketsNoTicketsPopup extends CommonBaseEvent {

    private static final String BOUGHT_ATTR = "bought";

    public BuyTicketsNoTicketsPopup() {
        setEventId("buy_tickets_no_tickets_popup");
    }

    public void setBought(int bought) {
        setParameter(BOUGHT_ATTR, String.valueOf(bought));
    }
}
