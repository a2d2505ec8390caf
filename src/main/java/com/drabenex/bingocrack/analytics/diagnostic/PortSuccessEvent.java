/*
 * Analytics event reporting a port that worked. It uses the same "puerto" key as the failure
 * event, so both kinds carry the port the same way.
 */
package com.drabenex.bingocrack.analytics.diagnostic;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class PortSuccessEvent extends BingoAnalyticsEvent {

    private static final String PORT = "puerto";

    private static final String EVENT_ID = "port_success";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setPort(String port){
        setParameter(PORT,port);
    }
}
