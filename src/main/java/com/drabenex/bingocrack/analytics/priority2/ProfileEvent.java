/*
 * Parameterless analytics event reported under the id "profile"; it only supplies its event id to
 * the base class.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class ProfileEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "profile";

    public ProfileEvent() {
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
