package com.drabenex.bingocrack.datasource.dto;

/**
 * A cost for playing with a given number of cards.
 */
public class CardsCostDTO {

    private int card;
    private int cost;

    public int getCard() {
        return card;
    }

    public int getCost() {
        return cost;
    }
}
