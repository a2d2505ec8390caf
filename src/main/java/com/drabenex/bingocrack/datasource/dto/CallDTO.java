package com.drabenex.bingocrack.datasource.dto;

/**
 * One card's result in a call answer: status "BINGO" or "LINE" for a good call, the line hit and,
 * for a false call, the numbers daubed wrongly.
 */
public class CallDTO {

    private int card_id;
    private String status;
    private int line_number;
    private String[] daubs;

    public int getCard_id() {
        return card_id;
    }

    public String getStatus() {
        return status;
    }

    public int getLine_number() {
        return line_number;
    }

    public String[] getDaubs() {
        return daubs;
    }
}
