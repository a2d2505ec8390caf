/*
 * Event with id "picture_popup". The origin is a required constructor argument, given as
 * FROM_PROFILE or FROM_SETTINGS, and it is stored under the "from" parameter. The id comes from
 * getEventId.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class ClickPictureEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "picture_popup";
    private static final String FROM = "from";

    public static final String FROM_PROFILE = "profile";
    public static final String FROM_SETTINGS = "settings";

    public ClickPictureEvent(String from) {
        setParameter(FROM, from);
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
