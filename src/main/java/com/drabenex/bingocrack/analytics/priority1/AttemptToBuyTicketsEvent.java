/*
 * Event for a ticket purchase attempt, with id "attempt_to_buy_tickets" returned by getEventId.
 * Callers fill in the "attempt_to_bought" and "had" parameters through the two setters. Both
 * setters take strings, so any numbers must be converted by the caller.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class AttemptToBuyTicketsEvent extends BingoAnalyticsEvent {

    private String EVENT_ID = "attempt_to_buy_tickets";
    private static final String ATTEMPT_TO_BOUGHT_ATTR = "attempt_to_bought";
    private static final String HAD_ATTR = "had";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }


    public void setAttemptToBought(String bought) {
        setParameter(ATTEMPT_TO_BOUGHT_ATTR, bought);
    }

    public void setHad(String had) {
        setParameter(HAD_ATTR, had);
    }
}
