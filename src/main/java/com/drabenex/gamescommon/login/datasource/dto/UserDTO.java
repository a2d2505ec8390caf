/*
 * Implements IUserAvatarInfo, so avatar and user views can read it through that interface. Several
 * fields have two getters, a snake_case one and an interface one, that return the same field. The
 * shown name is derived in layers: getNameUnformatted picks the source and getName trims it and
 * never returns null. Both constructors apply the field defaults for is_app_user and
 * invitation_status.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import android.text.TextUtils;

import com.drabenex.gamescommon.IUserAvatarInfo;
import com.drabenex.tools.nationality.Nationality;

import java.util.Date;

/**
 * A user as the server sends it. Fields carry the server's snake_case names, so Gson fills them by
 * name. Two users are equal when their ids are.
 */
public class UserDTO implements IUserAvatarInfo {

    private static final long serialVersionUID = 1L;

    public enum Gender {
        /**
         * Lower-case constants; CredentialsManager stores these by name() and restores them with
         * valueOf, so renaming one breaks stored profiles.
         */
        male, female
    }

    public enum Status {
        ONLINE, IDLE, OFFLINE
    }

    public enum InvitationStatus {
        NOT_INVITED, INVITING, INVITED
    }

    /**
     * Boxed, so it can be null for a user with no id; equality and hashing depend only on this
     * field.
     */
    private Long id;
    private String email;
    private String username;
    private boolean has_pass;
    private String photo_url;
    private String facebook_id;
    private String facebook_name;
    private boolean fb_show_name;
    private boolean fb_show_picture;
    /**
     * Defaults to true, so a user counts as an app user unless set otherwise.
     */
    private boolean is_app_user = true;
    private boolean is_favorite;
    private Gender gender;
    private Date birthdate;
    private Nationality nationality;
    private Integer age;
    private Integer distance;
    private Integer friends_in_common;
    private Status online_status;
    /**
     * Defaults to NOT_INVITED; unlike the other status fields, it has a setter for changing it
     * afterwards.
     */
    private InvitationStatus invitation_status = InvitationStatus.NOT_INVITED;

    public UserDTO() {
    }

    public UserDTO(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The Facebook name when the user shows it, else the username.
     */
    public String getNameUnformatted() {
        // Both conditions are needed: with fb_show_name true but facebook_name "", the username is
        // returned.
        if (fb_show_name && !TextUtils.isEmpty(facebook_name)) {
            return facebook_name;
        }
        return username;
    }

    /**
     * The name to show as the main label; see getNameUnformatted. Never null.
     */
    @Override
    public String getName() {
        String name = getNameUnformatted();
        // For example " Ana " becomes "Ana"; with no username and no usable Facebook name the
        // result is "".
        return name != null ? name.trim() : "";
    }

    /**
     * The username, shown under the main label when that is the Facebook name.
     */
    public String getVisibleUsername() {
        // Unlike getName, this isn't trimmed and can be null.
        return username;
    }

    public boolean getHas_pass() {
        return has_pass;
    }

    public void setHas_pass(boolean has_pass) {
        this.has_pass = has_pass;
    }

    @Override
    public String getPhotoUrl() {
        return photo_url;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photo_url = photoUrl;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    @Override
    public String getFacebookId() {
        return facebook_id;
    }

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    public boolean getFb_show_name() {
        return fb_show_name;
    }

    public void setFb_show_name(boolean fb_show_name) {
        this.fb_show_name = fb_show_name;
    }

    public boolean getFb_show_picture() {
        return fb_show_picture;
    }

    public void setFb_show_picture(boolean fb_show_picture) {
        this.fb_show_picture = fb_show_picture;
    }

    @Override
    public boolean isFbShowPicture() {
        return fb_show_picture;
    }

    public boolean getIs_app_user() {
        return is_app_user;
    }

    public void setIs_app_user(boolean is_app_user) {
        this.is_app_user = is_app_user;
    }

    @Override
    public boolean getIsAppUser() {
        return is_app_user;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.is_favorite = isFavorite;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public Nationality getNationality() {
        return nationality;
    }

    public void setNationality(Nationality nationality) {
        this.nationality = nationality;
    }

    @Override
    public Integer getAge() {
        return age;
    }

    @Override
    public Integer getDistance() {
        return distance;
    }

    @Override
    public Integer getFriendsInCommon() {
        return friends_in_common;
    }

    @Override
    public Status getOnlineStatus() {
        return online_status;
    }

    @Override
    public InvitationStatus getInvitationStatus() {
        return invitation_status;
    }

    @Override
    public void setInvitationStatus(InvitationStatus invitationStatus) {
        this.invitation_status = invitationStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of UserDTO.
        if (!(o instanceof UserDTO)) return false;
        Long otherId = ((UserDTO) o).id;
        // Users with id 5 are equal whatever their other fields; two users with null ids are also
        // equal, so two new UserDTO() compare equal.
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0 and equal ids give equal hashes.
        return id != null ? id.hashCode() : 0;
    }
}
