/*
 * Analytics event reporting a port that failed. The port string is stored as given under the
 * "puerto" key.
 */
package com.drabenex.bingocrack.analytics.diagnostic;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class PortFailedEvent extends BingoAnalyticsEvent {

    private static final String PORT = "puerto";

    private static final String EVENT_ID = "port_failed";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setPort(String port){
        setParameter(PORT,port);
    }
}
