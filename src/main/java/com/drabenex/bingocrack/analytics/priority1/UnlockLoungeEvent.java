/*
 * Event for unlocking a lounge, with id "unlock_lounge". setLounge passes the given string through
 * under the "lounge" parameter.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class UnlockLoungeEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "unlock_lounge";
    private static final String LOUNGE_ATTR = "lounge";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setLounge(String lounge) {
        setParameter(LOUNGE_ATTR, lounge);
    }

}
