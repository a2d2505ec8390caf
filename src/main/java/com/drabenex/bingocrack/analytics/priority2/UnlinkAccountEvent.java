/*
 * Parameterless analytics event reported under the id "unlink_account"; it only supplies its event
 * id to the base class.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class UnlinkAccountEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "unlink_account";

    public UnlinkAccountEvent(){}

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
