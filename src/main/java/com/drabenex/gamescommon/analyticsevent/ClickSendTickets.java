/*
 * Analytics event that sets only its id and carries no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ClickSendTickets extends CommonBaseEvent {

    public ClickSendTickets() {
        setEventId("click_send_tickets");
    }
}
