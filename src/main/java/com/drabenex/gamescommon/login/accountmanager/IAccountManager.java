/*
 * Declares the contract for one stored account's details. addAccount sets every field in a single
 * call, each store method overwrites one field, and each getter reads one back. The user id
 * appears only in addAccount and getUserId, so it cannot be changed through a store method.
 * hasAccount and removeAccount sit alongside addAccount to check for and drop the whole account.
 */
package com.drabenex.gamescommon.login.accountmanager;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

import java.util.Date;

public interface IAccountManager {
    /**
     * Zero is declared as the value meaning no user id, so a stored id of 0 cannot be told apart
     * from having no user.
     */
    long NO_USER_ID_VALUE = 0;
    /**
     * Each of these String constants is named after one stored field, and all share one prefix so
     * no two values collide. Changing a value would stop an implementation that keys on it from
     * finding data saved under the old value.
     */
    String CREDENTIALS_USERNAME_KEY = "angrygames_username_key";
    String CREDENTIALS_COOKIE_KEY = "angrygames_cookie_key";
    String CREDENTIALS_USER_ID_KEY = "angrygames_user_id_key";
    String CREDENTIALS_EMAIL_KEY = "angrygames_email_key";
    String CREDENTIALS_HAS_PASS_KEY = "angrygames_has_pass_key";
    String CREDENTIALS_INSTALLATION_ID_KEY = "angrygames_installation_id_key";
    String CREDENTIALS_FACEBOOK_ID_KEY = "angrygames_facebook_id_key";
    String CREDENTIALS_FACEBOOK_NAME_KEY = "angrygames_facebook_name_key";
    String CREDENTIALS_FACEBOOK_SHOW_NAME_KEY = "angrygames_facebook_show_name_key";
    String CREDENTIALS_FACEBOOK_SHOW_PICTURE_KEY = "angrygames_facebook_show_picture_key";
    String CREDENTIALS_GENDER_KEY = "angrygames_gender_key";
    String CREDENTIALS_BIRTHDATE_KEY = "angrygames_birthdate_key";
    String CREDENTIALS_NATIONALITY_KEY = "angrygames_nationality_key";
    String CREDENTIALS_PHOTO_URL_KEY = "angrygames_photo_url_key";

    // Account Methods
    boolean hasAccount();

    /**
     * Takes every field at once. Gender, birthdate and nationality use the same UserDTO.Gender,
     * Date and Nationality types as their matching store and get methods.
     */
    void addAccount(String email, long userId, String cookie, String username, boolean hasPass, String installationId, String facebookId,
                    String facebookName, boolean fbShowName, boolean fbShowPicture, UserDTO.Gender gender, Date birthdate, Nationality nationality);

    void removeAccount();

    void storePhotoUrl(String url);

    void storeUsername(String username);

    void storeHasPass(boolean hasPass);

    void storeEmail(String email);

    void storeCookie(String cookie);

    void storeInstallationId(String installationID);

    void storeFacebookId(String facebookID);

    void storeFacebookName(String facebookName);

    void storeFbShowName(boolean show);

    void storeFbShowPicture(boolean show);

    void storeGender(UserDTO.Gender gender);

    void storeBirthdate(Date birthdate);

    void storeNationality(Nationality nationality);

    // Getters
    String getUsername();

    long getUserId();

    String getCookie();

    String getEmail();

    boolean getHasPass();

    String getInstallationId();

    String getFacebookId();

    String getFacebookName();

    boolean getFbShowName();

    boolean getFbShowPicture();

    String getPhotoUrl();

    UserDTO.Gender getGender();

    Date getBirthdate();

    Nationality getNationality();
}
