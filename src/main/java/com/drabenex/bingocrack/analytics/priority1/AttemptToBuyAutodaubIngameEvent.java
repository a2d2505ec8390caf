/*
 * Event with id "attempt_to_buy_autodaub_ingame" that adds no parameters of its own. Unlike
 * AttemptToBuyAutodaubEvent, it registers its id through setEventId in its constructor.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class AttemptToBuyAutodaubIngameEvent extends BingoAnalyticsEvent {
    private static final String EVENT_ID = "attempt_to_buy_autodaub_ingame";

    public AttemptToBuyAutodaubIngameEvent() {
        setEventId(EVENT_ID);
    }
}
