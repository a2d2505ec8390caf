/*
 * Event with no parameters of its own; its id, "buy_autodaub_ingame", is set through setEventId
 * when it is constructed.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class BuyAutodaubIngameEvent extends BingoAnalyticsEvent {
    private static final String EVENT_ID = "buy_autodaub_ingame";

    public BuyAutodaubIngameEvent() {
        setEventId(EVENT_ID);
    }
}
