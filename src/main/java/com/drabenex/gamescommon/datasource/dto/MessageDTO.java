package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.tools.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * One chat message. Serializable because ChatHistory stores message lists as a serialized blob.
 * The date comes from the server as "MM/dd/yyyy HH:mm:ss z".
 */
public class MessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long user_id;
    private String message;
    private String date;

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The server date; the epoch when it is missing or cannot be read.
     */
    public Date getParsedDate() {
        return new Date(DateUtils.toMillis(date, Locale.US));
    }
}
