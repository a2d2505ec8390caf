/*
 * Holds one server response about calls: the list of CallDTO entries, an error code and message,
 * the current ball index, counts of bingos and lines left, totals of cards and players, and the
 * list of winners. It has only a no-arg constructor and plain accessors, so every field stays null
 * or zero until it is set.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class CallListDTO {

    /**
     * Calls in the order the response gave them; null when the response omits the key.
     */
    private List<CallDTO> list;
    private String errorCode;
    private String message;
    /**
     * The snake_case field names match snake_case response keys when a field-name-based mapper
     * such as Gson fills this object. Renaming a field changes the key it binds to.
     */
    private int current_ball_index;
    private int bingos_left;
    private int total_cards;
    private int total_players;
    private int lines_left;
    /**
     * Winners for the whole game, separate from the per-call entries in list.
     */
    private List<WinnerDTO> all_winners;

    /**
     * No fields are set here, so the object is empty until the setters or a mapper fill it.
     */
    public CallListDTO() {}

    public List<CallDTO> getList() {
        return list;
    }

    public void setList(List<CallDTO> list) {
        this.list = list;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCurrent_ball_index() {
        return current_ball_index;
    }

    public void setCurrent_ball_index(int current_ball_index) {
        this.current_ball_index = current_ball_index;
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

    public int getTotal_cards() {
        return total_cards;
    }

    public void setTotal_cards(int total_cards) {
        this.total_cards = total_cards;
    }

    public int getTotal_players() {
        return total_players;
    }

    public void setTotal_players(int total_players) {
        this.total_players = total_players;
    }

    public List<WinnerDTO> getAll_winners() {
        return all_winners;
    }

    public void setAll_winners(List<WinnerDTO> all_winners) {
        this.all_winners = all_winners;
    }

}
