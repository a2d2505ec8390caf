/*
 * Coin purchase event with id "buy_coins". setBought and setHad pass string values under the
 * "bought" and "had" keys, the same keys that BuyTicketsEvent uses.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class BuyCoinsEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "buy_coins";
    private static final String BOUGHT_ATTR = "bought";
    private static final String HAD_ATTR = "had";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }


    public void setBought(String bought) {
        setParameter(BOUGHT_ATTR, bought);
    }

    public void setHad(String had) {
        setParameter(HAD_ATTR, had);
    }

}
