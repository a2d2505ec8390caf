/*
 * Adds to IUserPopulable the username, nationality, and friend and blocked flags, with setters so
 * the profile can change the flags.
 */
package com.drabenex.gamescommon.profile.ui;

import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.tools.nationality.Nationality;

/**
 * The user a social profile shows.
 */
public interface IProfileUser extends IUserPopulable {

    String getUsername();

    Nationality getNationality();

    boolean isFriend();

    void setFriend(boolean friend);

    boolean isBlocked();

    void setBlocked(boolean blocked);
}
