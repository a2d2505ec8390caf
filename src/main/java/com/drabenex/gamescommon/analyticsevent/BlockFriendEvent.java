/*
 * "block_friend" event. Its optional "from" parameter records the origin of the action, either
 * FROM_CHAT or FROM_PROFILE.
 */
package com.drabenex.gamescommon.analyticsevent;

public class BlockFriendEvent extends CommonBaseEvent {

    private static final String FROM_ATTR = "from";
    public static final String FROM_CHAT = "chat";
    public static final String FROM_PROFILE = "profile";

    public BlockFriendEvent() {
        setEventId("block_friend");
    }

    public void setFrom(String value) {
        setParameter(FROM_ATTR, value);
    }

}
