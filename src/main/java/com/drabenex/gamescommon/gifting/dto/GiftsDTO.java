/*
 * Holds the inbox as two arrays of the same nested Gift type, one for received gifts and one for
 * asks, each Gift with its sender, items and read state. The getters return the arrays as held, so
 * changes made through them reach this object.
 */
package com.drabenex.gamescommon.gifting.dto;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.io.Serializable;

/**
 * The gift inbox: gifts sent to the user and requests (asks) from friends.
 */
public class GiftsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum GiftState {
        UNREAD, READ
    }

    private Gift[] gifts;
    private Gift[] asks;

    public Gift[] getGifts() {
        return gifts;
    }

    public Gift[] getAsks() {
        return asks;
    }

    /**
     * Shared by both arrays; whether a Gift is a gift or an ask depends only on which array holds
     * it.
     */
    public static class Gift implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;
        private UserDTO sender;
        private GiftItemDTO[] items;
        private GiftState state;

        public long getId() {
            return id;
        }

        public UserDTO getSender() {
            return sender;
        }

        public GiftItemDTO[] getItems() {
            return items;
        }

        public GiftState getState() {
            return state;
        }

        /**
         * The only setter in these classes, so the read state, for example UNREAD to READ, is the
         * one value a caller can change.
         */
        public void setState(GiftState state) {
            this.state = state;
        }
    }
}
