/*
 * Extends the basic populable user with the profile details an avatar view reads, such as
 * nationality, age, distance and online status.
 */
package com.drabenex.gamescommon;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

public interface IUserAvatarInfo extends IUserPopulable {

    public String getEmail();
    public Nationality getNationality();
    public Integer getAge();
    public Integer getDistance();
    public boolean getIsAppUser();
    public UserDTO.InvitationStatus getInvitationStatus();
    /**
     * This is the only setter, so invitation status is the one field callers can change in place.
     */
    public void setInvitationStatus(UserDTO.InvitationStatus invitationStatus);
    public Integer getFriendsInCommon();
    public UserDTO.Status getOnlineStatus();
}
