/*
 * "guest_signup" event with a "type" parameter set to TYPE_MERGE or TYPE_NO_MERGE. The id comes
 * from the getEventId override, so no constructor sets it.
 */
package com.drabenex.gamescommon.analyticsevent;

public class GuestSignupEvent extends CommonBaseEvent {

    private static final String EVENT_ID = "guest_signup";
    private static final String TYPE_ATTR = "type";
    public static final String TYPE_MERGE = "merge";
    public static final String TYPE_NO_MERGE = "no_merge";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setType(String type) {
        setParameter(TYPE_ATTR, type);
    }
}
