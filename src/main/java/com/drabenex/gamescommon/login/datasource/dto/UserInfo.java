/*
 * Its constructors cover the usual field combinations and the setters fill in the rest, so each
 * request sets only the fields it needs. Field names match the JSON keys. The flags are boxed
 * Booleans so that unset differs from false.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import com.drabenex.tools.nationality.Nationality;

import java.util.Date;

/**
 * The body of login, sign-up, profile update and password reset requests. Unset fields stay null
 * and are left out of the JSON.
 */
public class UserInfo {

    private String email;
    private String username;
    private String password;
    private String new_password;
    /**
     * Boxed so that an unset flag stays null rather than false; the setters take a primitive, so
     * once a flag is set it can't go back to null.
     */
    private Boolean guest;
    private Boolean validate_domain;
    private Boolean autogenerate_username;
    private String language;
    private UserDTO.Gender gender;
    private Date birthdate;
    private Nationality nationality;
    /**
     * The device sent with the request; see DeviceInfo.
     */
    private DeviceInfo user_device;

    public UserInfo() {
    }

    public UserInfo(String email) {
        this.email = email;
    }

    public UserInfo(String email, DeviceInfo userDevice) {
        this.email = email;
        this.user_device = userDevice;
    }

    public UserInfo(String email, String password, DeviceInfo userDevice) {
        this.email = email;
        this.password = password;
        this.user_device = userDevice;
    }

    /**
     * Leaves password unset.
     */
    public UserInfo(String email, String username, DeviceInfo userDevice, String language) {
        this.email = email;
        this.username = username;
        this.user_device = userDevice;
        this.language = language;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    /**
     * Boxes the primitive into the Boolean field, so the flag is sent even when false.
     */
    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setValidate_domain(boolean validate_domain) {
        this.validate_domain = validate_domain;
    }

    public void setAutogenerate_username(boolean autogenerate_username) {
        this.autogenerate_username = autogenerate_username;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGender(UserDTO.Gender gender) {
        this.gender = gender;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public void setNationality(Nationality nationality) {
        this.nationality = nationality;
    }

    public void setUser_device(DeviceInfo user_device) {
        this.user_device = user_device;
    }
}
