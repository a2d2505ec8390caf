package com.drabenex.gamescommon.datasource.dto;

import java.util.List;

/**
 * A page of the chat with one user, oldest message first, with that user's relation to the
 * signed-in one.
 */
public class MessageListDTO {

    private List<MessageDTO> list;
    private boolean is_friend;
    private boolean is_blocked;
    private boolean user_is_blocked;
    private String last_seen;
    private Long opponent_facebook_id;

    public List<MessageDTO> getList() {
        return list;
    }

    public boolean isFriend() {
        return is_friend;
    }

    public boolean isBlocked() {
        return is_blocked;
    }

    public boolean isUserIsBlocked() {
        return user_is_blocked;
    }

    public String getLastSeen() {
        return last_seen;
    }

    public Long getOpponentFacebookId() {
        return opponent_facebook_id;
    }
}
