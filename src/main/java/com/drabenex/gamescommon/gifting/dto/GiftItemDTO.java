package com.drabenex.gamescommon.gifting.dto;

import java.io.Serializable;

/**
 * What a gift or a request holds.
 */
public class GiftItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum GiftType {
        LIFE, TICKET
    }

    private GiftType type;

    public GiftType getType() {
        return type;
    }
}
