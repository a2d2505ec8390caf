/*
 * Event with no parameters of its own; its id, "buy_autodaub", is returned by an overridden
 * getEventId.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class BuyAutodaubEvent extends BingoAnalyticsEvent {
    private static final String EVENT_ID = "buy_autodaub";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
