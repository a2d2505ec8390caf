/*
 * Event whose id is chosen by the caller, normally one of the two constants, and returned through
 * an override of getEventId.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ChangeAccountEvent extends CommonBaseEvent {
    private String eventId;

    public static final String CHANGE_USERNAME_EVENT_ID = "change_username";
    public static final String CHANGE_PASS_EVENT_ID = "change_pass";

    public ChangeAccountEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }
}
