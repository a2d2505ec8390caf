/*
 * Base for game events. It supplies the lounge and bingo type parameters, and setBingoType
 * converts the internal game type string into the analytics value. Subclasses provide getEventId
 * and any further parameters.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public abstract class GameEvent extends BingoAnalyticsEvent {

    private static final String BINGO_TYPE_75 = "75balls";
    private static final String BINGO_TYPE_90 = "90balls";
    private static final String LOUNGE_ATTR = "lounge";
    private static final String BINGO_TYPE_ATTR = "bingo_type";

    public void setLounge(String lounge) {
        setParameter(LOUNGE_ATTR, lounge);
    }

    public void setBingoType(String bingoType) {
        // Only the exact string "BINGO75" maps to "75balls". Every other value, including
        // "bingo75" or an empty string, maps to "90balls". A null argument throws
        // NullPointerException because equals is called on it.
        String result = bingoType.equals("BINGO75") ? BINGO_TYPE_75 : BINGO_TYPE_90;
        setParameter(BINGO_TYPE_ATTR, result);

    }
}
