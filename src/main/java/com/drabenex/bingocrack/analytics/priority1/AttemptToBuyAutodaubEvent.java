/*
 * Event with id "attempt_to_buy_autodaub" that adds no parameters of its own. The id comes from an
 * overridden getEventId, not from setEventId.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class AttemptToBuyAutodaubEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "attempt_to_buy_autodaub";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
