/*
 * Builds the "unblock_friend" analytics event, with setFrom storing the origin of the unblock,
 * such as "profile" or "chat", under the "from" parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class UnblockFriendEvent extends CommonBaseEvent {

    public static final String FROM_PROFILE = "profile";
    public static final String FROM_CHAT = "chat";

    private static final String FROM_ATTR = "from";

    public UnblockFriendEvent() {
        setEventId("unblock_friend");
    }

    public void setFrom(String from) {
        setParameter(FROM_ATTR, from);
    }

}
