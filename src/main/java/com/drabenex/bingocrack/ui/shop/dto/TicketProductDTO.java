package com.drabenex.bingocrack.ui.shop.dto;

/**
 * A ticket pack sold for coins: its offer id, its coin price and the tickets it gives.
 */
public class TicketProductDTO {

    private int id;
    private int coins;
    private int tickets;

    public int getId() {
        return id;
    }

    public int getCoins() {
        return coins;
    }

    public int getTickets() {
        return tickets;
    }
}
