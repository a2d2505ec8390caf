/*
 * A chat message that carries a sender and text. When the object is created, the constructor
 * stamps it with the local time formatted as HH:mm.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.io.Serializable;
import java.util.Calendar;

public class ChatMessageSDTO implements Serializable {

    private static final long serialVersionUID = -7605831512220204076L;
    private SocialUserSDTO user;
    /**
     * This field is transient, so Java serialization drops the stamp. A deserialized copy has null
     * here, because the constructor of a Serializable class is not run on deserialization.
     */
    private transient String mCreationDate;
    private String message;

    public ChatMessageSDTO() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        // Pads the hour and minute to two digits each: 9:05 becomes "09:05", and 14:30 stays
        // "14:30".
        mCreationDate = (hour < 10) ? "0" + hour : hour + "";
        mCreationDate = mCreationDate + ":";
        mCreationDate += (min < 10) ? "0" + min : min + "";

    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SocialUserSDTO getUser() {
        return user;
    }

    public void setUser(SocialUserSDTO user) {
        this.user = user;
    }
}
