/*
 * Event with id "game_false". Besides GameEvent's lounge and bingo type, it records the user's XP
 * level under "user_XPlevel" and the false type, given as FALSE_TYPE_BINGO or FALSE_TYPE_LINE.
 */
package com.drabenex.bingocrack.analytics.priority1;

public class GameFalseEvent extends GameEvent {

    private static final String EVENT_ID = "game_false";
    private static final String USER_XPLEVEL_ATTR = "user_XPlevel";
    private static final String FALSE_TYPE_ATTR = "false_type";

    public static final String FALSE_TYPE_BINGO = "bingo";
    public static final String FALSE_TYPE_LINE = "line";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setFalseType(String falseType) {
        setParameter(FALSE_TYPE_ATTR, falseType);
    }

    public void setUserXpLevel(String userXpLevel) {
        setParameter(USER_XPLEVEL_ATTR, userXpLevel);
    }
}
