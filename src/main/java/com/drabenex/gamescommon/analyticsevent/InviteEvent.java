/*
 * Analytics event that sets only its id "invite" and has no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class InviteEvent extends CommonBaseEvent {

    public InviteEvent() {
        setEventId("invite");
    }
}
