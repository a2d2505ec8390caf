package com.drabenex.gamescommon.gifting.dto;

/**
 * What the user does with gifts: send or ask for them (to the given Facebook friends), or accept
 * one received.
 */
public class GiftActionDTO {

    public enum Action {
        SEND, ASK, ACCEPT
    }

    private Action action;
    private GiftItemDTO.GiftType type;
    private String[] receivers;

    public GiftActionDTO(Action action) {
        this.action = action;
    }

    public GiftActionDTO(Action action, GiftItemDTO.GiftType type, String[] receivers) {
        this.action = action;
        this.type = type;
        this.receivers = receivers;
    }
}
