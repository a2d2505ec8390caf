/*
 * Analytics event summarizing a game connection. It records how many reconnects happened and
 * whether the game ended, each as a string parameter under a fixed key.
 */
package com.drabenex.bingocrack.analytics.diagnostic;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class GameConnectionSummaryEvent extends BingoAnalyticsEvent {

    private static final String RECONECTS_COUNT = "cant_reconnects";
    private static final String EVENT_ID = "game_connection_summary";
    private static final String END_GAME = "termino_juego";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setReconectsCount(int reconectsCount){
        setParameter(RECONECTS_COUNT,String.valueOf(reconectsCount));
    }

    /**
     * String.valueOf turns the flag into "true" or "false" before it is stored.
     */
    public void setEndGame(boolean endGame){
        setParameter(END_GAME,String.valueOf(endGame));
    }
}
