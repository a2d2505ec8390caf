package com.drabenex.gamescommon.profile.ui;

/**
 * The user a profile screen shows, with the signed-in user's relation to it.
 */
public interface IUserState {

    Long getId();

    long getConsultedUserId();

    String getName();

    boolean isFriend();

    void setFriend(boolean friend);

    boolean isBlocked();

    void setBlocked(boolean blocked);

    boolean isAppUser();
}
