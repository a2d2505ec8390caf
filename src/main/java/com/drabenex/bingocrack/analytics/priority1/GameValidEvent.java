/*
 * Event with id "game_valid". Besides GameEvent's lounge and bingo type, it records the user's XP
 * level under "user_XPlevel" and the valid type, given as VALID_TYPE_BINGO or VALID_TYPE_LINE.
 */
package com.drabenex.bingocrack.analytics.priority1;

public class GameValidEvent extends GameEvent {

    private static final String EVENT_ID = "game_valid";
    private static final String USER_XPLEVEL_ATTR = "user_XPlevel";
    private static final String VALID_TYPE_ATTR = "valid_type";

    public static final String VALID_TYPE_BINGO = "bingo";
    public static final String VALID_TYPE_LINE = "line";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setValidType(String validType) {
        setParameter(VALID_TYPE_ATTR, validType);
    }

    public void setUserXpLevel(String userXpLevel) {
        setParameter(USER_XPLEVEL_ATTR, userXpLevel);
    }
}
