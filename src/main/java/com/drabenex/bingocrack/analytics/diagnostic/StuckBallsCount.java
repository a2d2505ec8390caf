/*
 * Analytics event describing stuck balls with two integer parameters, an amount and a place. Each
 * is stored as a decimal string under its own key, and nothing requires both setters to be called.
 */
package com.drabenex.bingocrack.analytics.diagnostic;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class StuckBallsCount extends BingoAnalyticsEvent {

    private static final String STUCK_PLACE = "stuck_place";
    private static final String STUCK_AMOUNT = "stuck_amount";

    private static final String EVENT_ID = "stuck_balls_count";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setStuckAmount(int amount){
        setParameter(STUCK_AMOUNT, String.valueOf(amount));
    }

    public void setStuckPlace(int place){
        setParameter(STUCK_PLACE, String.valueOf(place));
    }
}
