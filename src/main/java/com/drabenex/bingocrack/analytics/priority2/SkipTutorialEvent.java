/*
 * Parameterless analytics event reported under the id "skip_tutorial"; it only supplies its event
 * id to the base class.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class SkipTutorialEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "skip_tutorial";

    public SkipTutorialEvent() {
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
