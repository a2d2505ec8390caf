/*
 * Counts that describe a running game: players, cards, lines left and bingos left. It can be built
 * from a JSONObject that holds the four keys below, or from four ints. Either constructor sets all
 * four fields.
 */
package com.drabenex.bingocrack.datasource.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStatusDTO {

    private static final String TOTAL_CARDS_KEY = "total_cards";
    private static final String TOTAL_PLAYERS_KEY = "total_players";
    private static final String BINGOS_LEFT_KEY = "bingos_left";
    private static final String LINES_LEFT_KEY = "lines_left";

    private int total_players;
    private int total_cards;
    private int lines_left;
    private int bingos_left;

    /**
     * getInt throws JSONException if any key is missing or not numeric, so a partial object
     * produces no instance. org.json also accepts numeric strings such as "3".
     */
    public GameStatusDTO(JSONObject game) throws JSONException {
        bingos_left = game.getInt(BINGOS_LEFT_KEY);
        lines_left = game.getInt(LINES_LEFT_KEY);
        total_players = game.getInt(TOTAL_PLAYERS_KEY);
        total_cards = game.getInt(TOTAL_CARDS_KEY);
    }

    /**
     * Arguments go in bingos, lines, players, cards order.
     */
    public GameStatusDTO(int bingoLeft, int lineLeft, int totalPlayers, int totalCards) {
        // Example: new GameStatusDTO(2, 5, 40, 120) gives 2 bingos left, 5 lines left, 40 players
        // and 120 cards.
        bingos_left = bingoLeft;
        lines_left = lineLeft;
        total_players = totalPlayers;
        total_cards = totalCards;
    }

    public int getBingos_left() {
        return bingos_left;
    }

    public void setBingos_left(int bingos_left) {
        this.bingos_left = bingos_left;
    }

    public int getLines_left() {
        return lines_left;
    }

    public void setLines_left(int lines_left) {
        this.lines_left = lines_left;
    }

    public int getTotal_players() {
        return total_players;
    }

    public void setTotal_players(int total_players) {
        this.total_players = total_players;
    }

    public int getTotal_cards() {
        return total_cards;
    }

    public void setTotal_cards(int total_cards) {
        this.total_cards = total_cards;
    }
}
