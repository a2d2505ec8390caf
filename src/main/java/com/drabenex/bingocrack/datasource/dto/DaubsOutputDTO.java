/*
 * Per-card daub payload: a card id, the numbers and the daubs. The constructor makes daubs point
 * at the same array as numbers. Changing an element through one getter therefore shows through the
 * other, until setNumbers or setDaubs replaces one of the two arrays.
 */
package com.drabenex.bingocrack.datasource.dto;

public class DaubsOutputDTO {

    private long card_id;
    private String[] numbers;
    private String[] daubs;

    public DaubsOutputDTO(long card_id, String[] numbers) {
        super();
        this.card_id = card_id;
        this.numbers = numbers;
        this.daubs = numbers;
    }

    public long getCard_id() {
        return card_id;
    }

    public void setCard_id(long card_id) {
        this.card_id = card_id;
    }

    public String[] getNumbers() {
        return numbers;
    }

    public void setNumbers(String[] numbers) {
        this.numbers = numbers;
    }

    public String[] getDaubs() {
        return daubs;
    }

    public void setDaubs(String[] daubs) {
        this.daubs = daubs;
    }


}
