/*
 * Game-created event with id "game_created". Because it extends GameEvent, callers can also set
 * the lounge and bingo type. It adds the users and cards values as string parameters.
 */
package com.drabenex.bingocrack.analytics.priority1;

public class GameCreatedEvent extends GameEvent {

    private static final String EVENT_ID        = "game_created";
    private static final String USERS_ATTR      = "users";
    private static final String CARDS_ATTR      = "cards";

    public void setUsers(String users) {
        setParameter(USERS_ATTR, users);
    }

    public void setCards(String cards) {
        setParameter(CARDS_ATTR, cards);
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }
}
