/*
 * "game_created" event recording how the opponent was chosen and the game's language.
 */
package com.drabenex.gamescommon.analyticsevent;

import com.drabenex.gamescommon.language.Language;

public class GameCreatedEvent extends CommonBaseEvent {

    private static final String OPPONENT_ATTR       = "opponent";
    private static final String LANG_ATTR           = "lang";

    /**
     * Opponent source values for setOpponent.
     */
    public static final String OPPONENT_FRIEND        = "friend";
    public static final String OPPONENT_RANDOM        = "random";
    public static final String OPPONENT_REMATCH       = "rematch";
    public static final String OPPONENT_RECENT_SEARCH = "recent_search";
    public static final String OPPONENT_PROFILE       = "profile";
    public static final String OPPONENT_USER_SEARCH   = "user_search";


    public GameCreatedEvent() {
        setEventId("game_created");
    }

    /**
     * Both overloads write the same "lang" key; this one stores the value as given.
     */
    public void setLang(String lang) {
        setParameter( LANG_ATTR, lang );
    }

    /**
     * String.valueOf uses Language's toString, and a null language becomes the text "null".
     */
    public void setLang(Language lang) {
        setParameter( LANG_ATTR, String.valueOf( lang ) );
    }

    public void setOpponent(String opponent) {
        setParameter( OPPONENT_ATTR, opponent );
    }

}
