/*
 * Shop product list payload for the bingo game that adds a ticket_list of ticket products to the
 * shared product list, read and written through its getter and setter.
 */
package com.drabenex.bingocrack.ui.shop.dto;

import com.drabenex.gamescommon.shop.dto.ProductListDTO;

import java.util.List;

public class BingoProductListDTO extends ProductListDTO {

    private List<TicketProductDTO> ticket_list;

    public List<TicketProductDTO> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(List<TicketProductDTO> ticket_list) {
        this.ticket_list = ticket_list;
    }
}
