/*
 * Power-up event with id "pu_attempt_to_use"; its pu_type is set through PuEvent.setPuType.
 */
package com.drabenex.bingocrack.analytics.priority1;

public class PuAttemptToUseEvent extends PuEvent {

    private static final String EVENT_ID = "pu_attempt_to_use";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
