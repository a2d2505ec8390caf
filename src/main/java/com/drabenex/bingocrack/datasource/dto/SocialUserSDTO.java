/*
 * A plain serializable holder for a chat user's numeric id, username and facebook_id, each read
 * and written through its own getter and setter.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.io.Serializable;

/**
 * The chat user sent with new_user and chat events and read back from chat_msg.
 */
public class SocialUserSDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps users that were serialized earlier readable after compatible
     * changes to this class.
     */
    private static final long serialVersionUID = 3140541871640923842L;
    private long id;
    private String username;
    private String facebook_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }
}
