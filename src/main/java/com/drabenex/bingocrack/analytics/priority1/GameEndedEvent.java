/*
 * Game-ended event with id "game_ended". On top of GameEvent's lounge and bingo type, it carries
 * time elapsed, users, cards, bingos and lines. Each of these is a string passed straight to
 * setParameter under its snake_case key.
 */
package com.drabenex.bingocrack.analytics.priority1;

public class GameEndedEvent extends GameEvent {

    private static final String EVENT_ID = "game_ended";
    private static final String TIME_ELAPSED_ATTR = "time_elapsed";
    private static final String USERS_ATTR = "users";
    private static final String CARDS_ATTR = "cards";
    private static final String BINGOS_ATTR = "bingos";
    private static final String LINES_ATTR = "lines";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    /**
     * The value is passed on exactly as given; its unit and format are decided by the caller.
     */
    public void setTimeElapsed(String time_elapsed) {
        setParameter(TIME_ELAPSED_ATTR, time_elapsed);
    }

    public void setUsers(String users) {
        setParameter(USERS_ATTR, users);
    }

    public void setCards(String cards) {
        setParameter(CARDS_ATTR, cards);
    }

    public void setBingos(String bingos) {
        setParameter(BINGOS_ATTR, bingos);
    }

    public void setLines(String lines) {
        setParameter(LINES_ATTR, lines);
    }

}
