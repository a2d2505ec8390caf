/*
 * Analytics event carrying one integer amount of stuck balls. The amount is turned into its
 * decimal string before it is set, so 3 becomes "3".
 */
package com.drabenex.bingocrack.analytics.diagnostic;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class StuckBallsAmount extends BingoAnalyticsEvent {

    private static final String AMOUNT = "amount";

    private static final String EVENT_ID = "stuck_balls_amount";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setAmount(int amount){
        setParameter(AMOUNT, String.valueOf(amount));
    }
}
