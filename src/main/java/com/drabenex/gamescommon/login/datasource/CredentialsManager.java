/*
 * An AndroidAnnotations singleton bean: afterInject opens the preferences file, so no method works
 * before injection has finished. Each write commits at once, either all the session keys together
 * through storeCredentials or one key through the store methods. Values that preferences can't
 * hold directly are kept as text and parsed back by the getters: gender and nationality as enum
 * names, the birthdate as milliseconds.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabenex.gamescommon.login.accountmanager.IAccountManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

import java.util.Date;
import java.util.UUID;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The signed-in user's session and profile, kept in a private preferences file under the
 * IAccountManager keys. A user is signed in while a user id is stored. The installation id
 * belongs to the device, so cleanCredentials keeps it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CredentialsManager {

    /**
     * All sessions live in this file; changing the name makes stored sessions unreadable, so users
     * appear signed out.
     */
    private static final String PREFERENCES_FILE = "com.drabenex.gamescommon.credentials";

    @RootContext
    protected Context mContext;

    /**
     * Null until afterInject runs; any earlier call throws a NullPointerException.
     */
    private SharedPreferences mPreferences;

    @AfterInject
    protected void afterInject() {
        mPreferences = mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public boolean isUserSignedIn() {
        // A null userId passed to storeCredentials is stored as NO_USER_ID_VALUE, and a cleared
        // file returns that default, so both read as signed out.
        return getUserId() != IAccountManager.NO_USER_ID_VALUE;
    }

    /**
     * A guest signed in with neither an e-mail nor a Facebook account.
     */
    public boolean isGuestUser() {
        // TextUtils.isEmpty counts both null and "" as empty, so an empty stored e-mail still
        // makes a guest.
        return isUserSignedIn() && TextUtils.isEmpty(getEmail()) && TextUtils.isEmpty(getFacebookId());
    }

    /**
     * Replaces the whole stored session. Null values remove their entries.
     */
    public void storeCredentials(String cookie, Long userId, String email, String username, boolean hasPass, String photoUrl,
                                 String facebookId, String facebookName, boolean fbShowName, boolean fbShowPicture,
                                 UserDTO.Gender gender, Date birthdate, Nationality nationality) {
        // putLong can't take null, so a missing user id becomes NO_USER_ID_VALUE. The birthdate
        // becomes its millisecond count as text, e.g. new Date(86400000) is stored as "86400000".
        // The installation id key isn't written here, so it survives. commit writes synchronously
        // and blocks the calling thread.
        mPreferences.edit()
                .putString(IAccountManager.CREDENTIALS_COOKIE_KEY, cookie)
                .putLong(IAccountManager.CREDENTIALS_USER_ID_KEY, userId != null ? userId : IAccountManager.NO_USER_ID_VALUE)
                .putString(IAccountManager.CREDENTIALS_EMAIL_KEY, email)
                .putString(IAccountManager.CREDENTIALS_USERNAME_KEY, username)
                .putBoolean(IAccountManager.CREDENTIALS_HAS_PASS_KEY, hasPass)
                .putString(IAccountManager.CREDENTIALS_PHOTO_URL_KEY, photoUrl)
                .putString(IAccountManager.CREDENTIALS_FACEBOOK_ID_KEY, facebookId)
                .putString(IAccountManager.CREDENTIALS_FACEBOOK_NAME_KEY, facebookName)
                .putBoolean(IAccountManager.CREDENTIALS_FACEBOOK_SHOW_NAME_KEY, fbShowName)
                .putBoolean(IAccountManager.CREDENTIALS_FACEBOOK_SHOW_PICTURE_KEY, fbShowPicture)
                .putString(IAccountManager.CREDENTIALS_GENDER_KEY, gender != null ? gender.name() : null)
                .putString(IAccountManager.CREDENTIALS_BIRTHDATE_KEY, birthdate != null ? String.valueOf(birthdate.getTime()) : null)
                .putString(IAccountManager.CREDENTIALS_NATIONALITY_KEY, nationality != null ? nationality.name() : null)
                .commit();
    }

    /**
     * Forgets the session and the profile; the installation id stays.
     */
    public void cleanCredentials() {
        // Read before clearing, because clear drops every key in the file.
        String installationId = mPreferences.getString(IAccountManager.CREDENTIALS_INSTALLATION_ID_KEY, null);
        // In one editor, clear is applied before the puts, so the saved id is written back; if
        // none was stored, the null put leaves it absent.
        mPreferences.edit().clear().putString(IAccountManager.CREDENTIALS_INSTALLATION_ID_KEY, installationId).commit();
    }

    /**
     * Copies the stored user into the given DTO.
     */
    public void updateUserDTO(UserDTO user) {
        user.setId(getUserId());
        user.setEmail(getEmail());
        user.setUsername(getUsername());
        // Read directly, since has_pass has no getter here; a missing key gives false.
        user.setHas_pass(mPreferences.getBoolean(IAccountManager.CREDENTIALS_HAS_PASS_KEY, false));
        user.setPhotoUrl(getPhotoUrl());
        user.setFacebook_id(getFacebookId());
        user.setFacebook_name(getFacebookName());
        user.setFb_show_name(getFbShowName());
        user.setFb_show_picture(getFbShowPicture());
        user.setGender(getGender());
        user.setBirthdate(getBirthDate());
        user.setNationality(getNationality());
    }

    public long getUserId() {
        return mPreferences.getLong(IAccountManager.CREDENTIALS_USER_ID_KEY, IAccountManager.NO_USER_ID_VALUE);
    }

    public String getCookie() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_COOKIE_KEY, null);
    }

    public String getEmail() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_EMAIL_KEY, null);
    }

    /**
     * Each store method commits its own edit, so updating several fields this way means several
     * disk writes.
     */
    public void storeEmail(String email) {
        putString(IAccountManager.CREDENTIALS_EMAIL_KEY, email);
    }

    public String getUsername() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_USERNAME_KEY, null);
    }

    public void storeUsername(String username) {
        putString(IAccountManager.CREDENTIALS_USERNAME_KEY, username);
    }

    public void storeHasPass(boolean hasPass) {
        mPreferences.edit().putBoolean(IAccountManager.CREDENTIALS_HAS_PASS_KEY, hasPass).commit();
    }

    public String getPhotoUrl() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_PHOTO_URL_KEY, null);
    }

    public void storePhotoUrl(String photoUrl) {
        putString(IAccountManager.CREDENTIALS_PHOTO_URL_KEY, photoUrl);
    }

    public String getFacebookId() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_FACEBOOK_ID_KEY, null);
    }

    public void storeFacebookId(String facebookId) {
        putString(IAccountManager.CREDENTIALS_FACEBOOK_ID_KEY, facebookId);
    }

    public String getFacebookName() {
        return mPreferences.getString(IAccountManager.CREDENTIALS_FACEBOOK_NAME_KEY, null);
    }

    public void storeFacebookName(String facebookName) {
        putString(IAccountManager.CREDENTIALS_FACEBOOK_NAME_KEY, facebookName);
    }

    public boolean getFbShowName() {
        return mPreferences.getBoolean(IAccountManager.CREDENTIALS_FACEBOOK_SHOW_NAME_KEY, false);
    }

    public boolean getFbShowPicture() {
        return mPreferences.getBoolean(IAccountManager.CREDENTIALS_FACEBOOK_SHOW_PICTURE_KEY, false);
    }

    public void storeFbShowPicture(boolean show) {
        mPreferences.edit().putBoolean(IAccountManager.CREDENTIALS_FACEBOOK_SHOW_PICTURE_KEY, show).commit();
    }

    public UserDTO.Gender getGender() {
        String gender = mPreferences.getString(IAccountManager.CREDENTIALS_GENDER_KEY, null);
        // valueOf throws IllegalArgumentException if the stored name no longer matches a Gender
        // constant, e.g. after a constant is renamed.
        return gender != null ? UserDTO.Gender.valueOf(gender) : null;
    }

    public Date getBirthDate() {
        String birthdate = mPreferences.getString(IAccountManager.CREDENTIALS_BIRTHDATE_KEY, null);
        // Parses the milliseconds text written by storeCredentials; a non-numeric value throws
        // NumberFormatException.
        return birthdate != null ? new Date(Long.parseLong(birthdate)) : null;
    }

    public Nationality getNationality() {
        String nationality = mPreferences.getString(IAccountManager.CREDENTIALS_NATIONALITY_KEY, null);
        // Like getGender: a stored name with no matching Nationality constant throws
        // IllegalArgumentException.
        return nationality != null ? Nationality.valueOf(nationality) : null;
    }

    public boolean hasLocalInstallationId() {
        // True only for a stored id; an id made by getInstallationId(true) but never stored
        // doesn't count.
        return mPreferences.getString(IAccountManager.CREDENTIALS_INSTALLATION_ID_KEY, null) != null;
    }

    /**
     * The stored installation id. Without one, create gives a new random id (kept only once
     * storeInstallationId is called) and otherwise the result is null.
     */
    public String getInstallationId(boolean create) {
        String installationId = mPreferences.getString(IAccountManager.CREDENTIALS_INSTALLATION_ID_KEY, null);
        if (installationId == null && create) {
            // Each call without a stored id makes a different random UUID, so the caller must
            // store the returned value to keep using the same id.
            installationId = UUID.randomUUID().toString();
        }
        return installationId;
    }

    public void storeInstallationId(String installationId) {
        putString(IAccountManager.CREDENTIALS_INSTALLATION_ID_KEY, installationId);
    }

    private void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }
}
