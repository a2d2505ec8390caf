/*
 * Analytics event for the no-tickets popup purchase attempt; setAttemptToBuy stores its int as a
 * decimal string under "attempt_to_buy".
 */
package com.drabenex.gamescommon.analyticsevent;

public class AttemptToBuyTicketsNoTicketsPopup extends CommonBaseEvent {

    private static final String ATTEMPT_TO_BUY_ATTR = "attempt_to_buy";

    public AttemptToBuyTicketsNoTicketsPopup() {
        setEventId("attempt_to_buy_tickets_no_tickets_popup");
    }

    public void setAttemptToBuy(int attemptToBuy) {
        setParameter(ATTEMPT_TO_BUY_ATTR, String.valueOf(attemptToBuy));
    }
}
