/*
 * Wraps the login and account REST endpoints behind one app-wide instance. Each call builds a
 * request DTO, sends it through one of three REST clients and saves the returned user and session
 * cookie through the credentials manager. Most calls first build a DeviceInfo in getDeviceInfo,
 * which combines device type, installation id, push registration id and the pro flag. Calls that
 * act on the signed-in user pass a runnable to doAuthenticatedRequest from the base class. Session
 * state lives in the credentials manager, plus a one-shot temporary cookie kept for logout.
 * afterInject must run before any request, because it installs the rest templates, picks the
 * notification register and creates the relogin flag.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.database.dao.ChatHistoryDao;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.login.datasource.client.HttpsCookieLoginClient;
import com.drabenex.gamescommon.login.datasource.client.HttpsLoginClient;
import com.drabenex.gamescommon.login.datasource.client.LoginClient;
import com.drabenex.gamescommon.login.datasource.dto.DeviceInfo;
import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginErrorHandler;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.gamescommon.notification.adm.ADMNotificationRegister;
import com.drabenex.gamescommon.notification.gcm.GCMNotificationRegister;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.api.exception.NoInternetConnectionException;
import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Utils;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

/**
 * Singleton scope means one instance serves all callers, so mTempCookie, mIsDoingRelogin and the
 * chosen notification register are shared across threads and screens.
 */
@EBean(scope = EBean.Scope.Singleton)
public class LoginDataSource extends APIDataSource {
    /**
     * Header name looked up in login responses; storeCredentials keeps only the name=value part of
     * its first value.
     */
    private static final String SET_COOKIE = "Set-Cookie";

    public static final String FACEBOOK = "Facebook";

    /**
     * Account type sent in DeviceInfo when the host application reports a pro version.
     */
    private static final String APP_PRO_VERSION = "PRO";

    /**
     * Preference key under which logout saves the last email of an account with no Facebook id;
     * getLastNoSocialUserMail reads it back.
     */
    private static final String sLastNoSocialMailPreferencesKey = "last_no_social_mail_preferences_key";

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected NotificationDataSource mNotificationDataSource;

    @Bean
    protected DrabenexGamesPreferences mSharedPreferences;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected URLManager mURLManager;

    @RestService
    protected LoginClient mApiClient;

    @RestService
    protected HttpsLoginClient mHttpsApiClient;

    @RestService
    protected HttpsCookieLoginClient mHttpsCookieClient;

    /**
     * Chosen once in afterInject; supplies registration ids and holds the registered-on-server
     * flag.
     */
    protected INotificationRegister mNotificationRegister;

    /**
     * One-shot cookie: cleanUserData sets it before credentials are wiped, and getStoredCookie
     * hands it out once and then clears it.
     */
    private String mTempCookie;

    /**
     * True only when the ADM class could be loaded in afterInject; getDeviceInfo checks it again
     * to pick the device type.
     */
    private boolean ADMAvailable = false;

    /**
     * Lets only one thread run a relogin at a time; it is created in afterInject, so doRelogin
     * depends on injection having finished.
     */
    private AtomicBoolean mIsDoingRelogin;

    @AfterInject
    public void afterInject() {
        // All three clients get the rest template from the base class, so they share its
        // configuration.
        mHttpsApiClient.setRestTemplate(getRestTemplate());
        mApiClient.setRestTemplate(getRestTemplate());
        mHttpsCookieClient.setRestTemplate(getRestTemplate());

        try {
            // Loading by name avoids a hard dependency: the lookup succeeds only if the messaging
            // library is on the classpath.
            Class.forName("com.amazon.device.messaging.ADM");
            ADMAvailable = true;
        } catch (ClassNotFoundException e) {
            // Amazon Device Messaging is not present on this device
        }

        // ADM is chosen only when the class exists and the manufacturer string matches exactly; in
        // every other case GCM registration is used.
        if (ADMAvailable && Build.MANUFACTURER.equals("Amazon")) {
            mNotificationRegister = new ADMNotificationRegister(mContext);
        } else {
            mNotificationRegister = new GCMNotificationRegister();
        }

        mIsDoingRelogin = new AtomicBoolean(false);
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        // A new LoginErrorHandler is created on each call.
        return new LoginErrorHandler();
    }

    /**
     * Relogs with stored credentials, preferring email over username, and returns false only when
     * neither is stored. The caller that flips the flag from false to true runs the login while
     * holding the instance lock. A concurrent caller takes the else branch, waits for that lock if
     * the login is still running, and then returns true without seeing the other login's outcome.
     * An exception from login propagates after the flag is reset.
     */
    @Override
    public boolean doRelogin() {
        boolean reloggedIn = true;
        if (mIsDoingRelogin.compareAndSet(false, true)) {
            synchronized (LoginDataSource.this) {
                try {
                    // The email path calls the one-argument login, so no password is sent.
                    if (mCredentialsManager.getEmail() != null) {
                        login(mCredentialsManager.getEmail());
                    } else if (mCredentialsManager.getUsername() != null) {
                        loginWithUsername(mCredentialsManager.getUsername());
                    } else {
                        reloggedIn = false;
                    }
                }finally {
                    // Reset in finally so that a failed login does not leave the flag set and turn
                    // every later relogin into the waiting branch.
                    mIsDoingRelogin.set(false);
                }
            }
        }else{
            synchronized (LoginDataSource.this) {
                return reloggedIn; //let's consider this as "logged in" since another thread already is trying to log in
            }
        }
        return reloggedIn;
    }

    @Override
    public void refreshBaseURL() {
        // Reads the base URL on each call and applies it to all three clients, so they keep
        // pointing at the same server.
        mHttpsApiClient.setRootUrl(mURLManager.getBaseURL());
        mApiClient.setRootUrl(mURLManager.getBaseURL());
        mHttpsCookieClient.setRootUrl(mURLManager.getBaseURL());
    }

    @Override
    protected String getStoredCookie() {
        // A pending temporary cookie wins exactly once. Example: right after cleanUserData, the
        // first call returns the old session cookie, and the next call returns whatever the
        // credentials manager now holds.
        if (mTempCookie != null) {
            String cookie = mTempCookie;
            mTempCookie = null;
            return cookie;

        } else {
            String cookie = mCredentialsManager.getCookie();
            return cookie;
        }
    }

    /**
     * Only clears the credentials manager; unlike cleanUserData, it leaves preferences,
     * notifications and mTempCookie alone.
     */
    public void cleanCredentials() {
        mCredentialsManager.cleanCredentials();
    }

    //*************************************************************************************************
    // Login
    //*************************************************************************************************
    private void storeCredentials(HttpHeaders headers, UserDTO userDTO, String installationId) {
        // Stays null when the header is absent, for example in godMode, and is still passed on to
        // be stored.
        String cookie = null;
        if (headers != null && headers.containsKey(SET_COOKIE)) {
            // Los headers traen varios set-cookie, sólo nos interesa el primero, los demás
            // token y demás atributos no los usamos.
            String completeCookieStr = headers.getFirst(SET_COOKIE);
            int endPoint = completeCookieStr.indexOf(';');
            // Example: a first value of "sid=abc; Path=/; HttpOnly" is cut at the first ';' to
            // "sid=abc", and a value with no ';' is kept whole.
            cookie = endPoint >= 0 ? completeCookieStr.substring(0, endPoint) : completeCookieStr;
        }
        storeCredentialsWithCookie(cookie, userDTO, installationId);
    }

    private void storeCredentialsWithCookie(String cookie, UserDTO userDTO, String installationId) {
        // userDTO must be non-null because every profile field is read from it, including the
        // Facebook fields and the nationality.
        mCredentialsManager.storeCredentials(cookie, userDTO.getId(), userDTO.getEmail(),
                userDTO.getUsername(), userDTO.getHas_pass(), userDTO.getPhotoUrl(),
                userDTO.getFacebook_id(), userDTO.getFacebook_name(), userDTO.getFb_show_name(),
                userDTO.getFb_show_picture(), userDTO.getGender(), userDTO.getBirthdate(), userDTO.getNationality());

        // A null id, as passed by linkGuestUser and godMode, skips this step, so the installation
        // id is not written here.
        if (installationId != null) {
            mCredentialsManager.storeInstallationId(installationId);
        }
    }

    private String getDeviceId() {
        // Prefers the platform Android id. When that id is null, reads "null" in any letter case,
        // or equals the one fixed rejected value, it falls back to the credentials manager's
        // installation id, requested with true.
        String installationId = Utils.getAndroidId(mContext);
        boolean isValid = true;
        if (installationId == null || installationId.equals("9774d56d682e549c") || installationId.toLowerCase(Locale.getDefault()).equals("null")) {
            isValid = false;
        }

        if (!isValid) {
            installationId = mCredentialsManager.getInstallationId(true);
        }

        return installationId;
    }

    public void registerForNotifications() {
        // Passes this data source to the register chosen in afterInject.
        mNotificationRegister.register(mContext, this);
    }

    public UserDTO loginAsGuest() {
        // Fails fast with NoInternetConnectionException when offline. It then sends only device
        // info with the guest flag, and stores the cookie, user and installation id from the
        // response.
        throwExceptionIfIsNotConnected();
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(deviceInfo);
        userInfo.setGuest(true);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.login(userInfo);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
    }

    /**
     * Username login, sent with device info but without the domain validation flag; doRelogin uses
     * it when no email is stored.
     */
    public UserDTO loginWithUsername(String username) {
        throwExceptionIfIsNotConnected();
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(username);
        userInfo.setUser_device(deviceInfo);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.login(userInfo);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
    }

    /**
     * Email-only login with domain validation turned on; doRelogin takes this path whenever an
     * email is stored.
     */
    public UserDTO login(String email) {
        throwExceptionIfIsNotConnected();
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, deviceInfo);
        userInfo.setValidate_domain(true);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.login(userInfo);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
    }

	/**
	 * Same flow as the email-only login, but the password goes in the UserInfo body.
	 */
	public UserDTO login(String email, String password){
        throwExceptionIfIsNotConnected();
		DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, password, deviceInfo);
        userInfo.setValidate_domain(true);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.login(userInfo);
		storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
		return resp.getBody();
	}

    private void throwExceptionIfIsNotConnected() throws NoInternetConnectionException{
        if(!isConnected()){
            throw new NoInternetConnectionException();
        }
    }

	//*************************************************************************************************
	// Create User
	//*************************************************************************************************

	public UserDTO createUser(String email) {
		// No connectivity check runs first. The server is asked to autogenerate the username, and
		// the device language is sent along.
		DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, deviceInfo);
        userInfo.setAutogenerate_username(true);
        userInfo.setLanguage(Locale.getDefault().getLanguage());
        ResponseEntity<UserDTO> resp = mHttpsApiClient.createUser(userInfo);
		storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
		return resp.getBody();
	}

    @Deprecated
    public UserDTO createUser(String email, String username) {
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, username, deviceInfo, Locale.getDefault().getLanguage());
        ResponseEntity<UserDTO> resp = mHttpsApiClient.createUser(userInfo);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
    }

	//*************************************************************************************************
	// Social
	//*************************************************************************************************

	public UserDTO socialLogin(String network, String id, String access_token, String email) {
		// The email goes on the social account DTO, not on UserInfo; the response cookie and user
		// replace the stored credentials.
		DeviceInfo deviceInfo = getDeviceInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(deviceInfo);
        SocialAccountDTO socialAccount = new SocialAccountDTO(network, id, access_token, userInfo, email);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.socialLogin(socialAccount);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
	}

	public UserDTO socialUsers(String network, String id, String access_token) {
        // Delegates with null email and password, so UserInfo carries only the device and
        // language.
        return socialUsers(network, id, access_token, null, null);
	}

    /**
     * Unlike socialLogin, this sends the device language and places the optional email and
     * password inside UserInfo before the cookie and user are stored.
     */
    public UserDTO socialUsers(String network, String id, String access_token, String email, String password) {
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(deviceInfo);
        userInfo.setLanguage(Locale.getDefault().getLanguage());
        userInfo.setEmail(email);
        userInfo.setPassword(password);

        SocialAccountDTO socialAccount = new SocialAccountDTO(network, id, access_token, userInfo);
        ResponseEntity<UserDTO> resp = mHttpsApiClient.socialUsers(socialAccount);
        storeCredentials(resp.getHeaders(), resp.getBody(), deviceInfo.getInstallation_id());
        return resp.getBody();
    }

	public UserDTO checkSocialAccount(final String network, final String id, final String access_token) {
        // Builds the account DTO outside the runnable and reads the user id inside it; the result
        // is returned without storing any credentials.
        final SocialAccountDTO socialAccount = new SocialAccountDTO(network, id, access_token);
		return doAuthenticatedRequest(new IAuthRequestRunnable<UserDTO>() {
			@Override
			public UserDTO run() {
				UserDTO resp = mApiClient.checkSocialAccount(mCredentialsManager.getUserId(), socialAccount);
				return resp;
			}
		});
	}

    /**
     * Local Facebook data is cleared only after the server unlink call returns without throwing,
     * whatever network name was passed.
     */
    public <Host extends Context> void socialUnlink(final String network, Host host) {
		doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
			@Override
			public Void run() {
				mApiClient.socialUnlink(mCredentialsManager.getUserId(), network);
				mCredentialsManager.storeFacebookId(null);
                mCredentialsManager.storeFacebookName(null);
                mFacebookManager.logout();
				return null;
			}
		});

	}

    /**
     * keep selects the socialLinkKeep endpoint instead of socialLink. Both return a bare UserDTO
     * with no headers, so the cookie already stored is saved again alongside the returned user.
     */
    public UserDTO socialLink(final String network, String id, String socialEmail, String access_token, final boolean keep) {
        UserInfo userInfo = new UserInfo();
        final DeviceInfo deviceInfo = getDeviceInfo();
        userInfo.setUser_device(deviceInfo);
        final SocialAccountDTO socialAccount = new SocialAccountDTO(network, id, access_token, userInfo, socialEmail);
        UserDTO userDTO = doAuthenticatedRequest(new IAuthRequestRunnable<UserDTO>() {
            @Override
            public UserDTO run() {
                if (keep) {
                    return mHttpsCookieClient.socialLinkKeep(mCredentialsManager.getUserId(), socialAccount);
                }
                return mHttpsCookieClient.socialLink(mCredentialsManager.getUserId(), socialAccount);
            }
        });

        // Must run after the request, because the runnable reads the user id and cookie that this
        // call then overwrites.
        storeCredentialsWithCookie(mCredentialsManager.getCookie(), userDTO, deviceInfo.getInstallation_id());

        return userDTO;
    }

	//*************************************************************************************************
	// Device
	//*************************************************************************************************

	public void registerDevice(String notificationId) {
		// Does nothing unless a user is signed in. Otherwise the device, carrying the given
		// notification id, is posted on an AsyncTask.
		if (mCredentialsManager.isUserSignedIn()) {
			final DeviceInfo deviceInfo = getDeviceInfo();
			deviceInfo.setNotification_id(notificationId);
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
							@Override
							public Void run() {
								mHttpsCookieClient.registerDevice(mCredentialsManager.getUserId(), deviceInfo);
								// Runs only after registerDevice returns without throwing, so a
								// failed request leaves the flag as it was.
								mNotificationRegister.setRegisteredOnServer(mContext, true);
								if (deviceInfo.getInstallation_id() != null) {
									mCredentialsManager.storeInstallationId(deviceInfo.getInstallation_id());
								}
								return null;
							}
						});
					} catch (Exception e) {
					}
					return null;
				}
			};
			task.execute();
		}
	}

	//*************************************************************************************************
	// Profile
	//*************************************************************************************************

	public void updateProfile(String newPassword) {
		// Keeps the current username and changes only the password.
		updateProfile(mCredentialsManager.getUsername(), newPassword);
	}
    
	public void updateProfile(String username, String newPassword) {
        // Delegates with no new email, gender, birthdate or nationality.
        updateProfile(username, newPassword, null, null, null, null);
	}

    public void updateProfile(String username, String newPassword, UserDTO.Gender gender, Date birthdate, Nationality nationality) {
        // Delegates with a null email, so the guest flag is not set.
        updateProfile(username, newPassword, null, gender, birthdate, nationality);
    }
    public void updateProfile(UserDTO.Gender gender, Date birthdate) {
        // Keeps the current username and sends no password, email or nationality.
        updateProfile(mCredentialsManager.getUsername(), null, null, gender, birthdate, null);
    }

    public void updateProfile(Nationality country) {
        // Keeps the current username and changes only the nationality.
        updateProfile(mCredentialsManager.getUsername(), null, null, null, null, country);
    }

    public void updateProfile(final String username, final String newPassword, final String newEmail, final UserDTO.Gender gender, final Date birthdate, final Nationality nationality) {
        final UserInfo userInfo = new UserInfo();
        final DeviceInfo deviceInfo = getDeviceInfo();
		userInfo.setUser_device(deviceInfo);
		userInfo.setUsername(username);
		// A null or empty password leaves new_password unset, so no password is sent.
		if (newPassword != null && newPassword.length() > 0) {
			userInfo.setNew_password(newPassword);
		}

        // A non-empty new email also sets the guest flag in the request body.
        if (newEmail != null && newEmail.length() > 0) {
            userInfo.setEmail(newEmail);
            userInfo.setGuest(true);
        }

        // Null gender, birthdate or nationality are still set on the request, as nulls.
        userInfo.setGender(gender);
        userInfo.setBirthdate(birthdate);
        userInfo.setNationality(nationality);
		doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
			@Override
			public Void run() {
                mHttpsCookieClient.updateProfile(mCredentialsManager.getUserId(), userInfo);
				// The stored username must be non-null here. A changed name is saved before
				// doRelogin, so a username-based relogin uses the new name.
				if (!mCredentialsManager.getUsername().equals(username)) {
					mCredentialsManager.storeUsername(username);
				}
				// A null newEmail skips this; the email is saved only when it differs from the
				// stored one.
				if (newEmail != null && !newEmail.equals(mCredentialsManager.getEmail())) {
					mCredentialsManager.storeEmail(newEmail);
				}
				if (newPassword != null && newPassword.length() > 0) {
					mCredentialsManager.storeHasPass(true);
				}

                // Logs in again with the stored email or username, which stores a new cookie and
                // user from the response; a failure propagates out of updateProfile.
                doRelogin();

				return null;
			}
		});
	}

	//*************************************************************************************************
	// Link Guest to User
	//*************************************************************************************************

	public void linkGuestUser(String email, String password) {
        // The body carries only email and password, with no device info, unlike the other account
        // calls.
        final UserInfo userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setPassword(password);

        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                ResponseEntity<UserDTO> resp = mHttpsCookieClient.linkGuestAccount(mCredentialsManager.getUserId(), userInfo);
                // Credentials are wiped before the response is saved, so values from the guest
                // session do not mix with the linked user. A null installation id leaves that id
                // unwritten.
                cleanCredentials();
                storeCredentials(resp.getHeaders(), resp.getBody(), null);
                return null;
            }
        });
    }

	//*************************************************************************************************
	// God mode
	//*************************************************************************************************

	public UserDTO godMode(String email, String password) {
		// Looks the email up with search and no session, and requires exactly one match; a null
		// list, zero matches or several matches all throw ERROR_NO_EMAIL.
		UserListDTO resp = mApiClient.search(email);
		if (resp.getList() == null || resp.getList().size() != 1) {
			throw new LoginException(LoginException.ERROR_NO_EMAIL);
		}

		UserDTO user = resp.getList().get(0);
		user.setEmail(email);
		user.setHas_pass(false);
		// Stored with null headers, so the cookie saved is null; the email and a false password
		// flag are set on the user first.
		storeCredentials(null, user, null);
		// The password is kept in StaticConfiguration until cleanUserData resets it to null.
		StaticConfiguration.setGodModePassword(password);
		return user;
	}

	//*************************************************************************************************
	// Reset password
	//*************************************************************************************************

	public Void resetPassword(String email) {
        // Returns a null Void so that callers needing a typed result can use it.
        mApiClient.resetPassword(new UserInfo(email));
		return null;
	}

    public <Host extends Context> void cleanUserData(Host host) {
        // Runs the teardown in sequence: god-mode password, Facebook session, all preferences,
        // notifications, chat history and credentials, then the registered-on-server flag.
        StaticConfiguration.setGodModePassword(null);
        mTempCookie = mCredentialsManager.getCookie(); // Pagamos 1 request al hacer un logout para poder terminar la session en la base
        mFacebookManager.logout();
        // Removing every preference also erases the saved last email, which is why logout saves it
        // only after this call.
        mSharedPreferences.removeAll();
        mNotificationDataSource.removeAllNotifications();
        ChatHistoryDao chatHistoryDao = new ChatHistoryDao(host);
        chatHistoryDao.deleteAll(ChatHistory.class);
        cleanCredentials();
        // Marked as not registered, so the device will have to register again after the next
        // sign-in.
        mNotificationRegister.setRegisteredOnServer(mContext, false);
    }

    public <Host extends Context> void logout(Host host) {
        // The user id is read before cleanUserData wipes the credentials, because the background
        // request runs later.
        final Long userId = mCredentialsManager.getUserId();
        if(mCredentialsManager.isUserSignedIn()) {
            // The server logout runs in the background and may finish after the local data is
            // already gone; it runs only when a user is signed in.
            new ManagedAsyncTask<Host, Void>() {

                @Override
                public Object doInBackground() {
                    mApiClient.logout(userId);
                    return null;
                }
            }.execute(host);
        }
        String savedEmailForNextLogin = "";
        // The email is remembered only for accounts with no Facebook id. Otherwise an empty string
        // is saved, which replaces any earlier value.
        if(mCredentialsManager.getFacebookId() == null || mCredentialsManager.getFacebookId().isEmpty()) {
            savedEmailForNextLogin = mCredentialsManager.getEmail();
        }
        cleanUserData(host);
        saveLastNoSocialUserMail(savedEmailForNextLogin);
    }

    public String getLastNoSocialUserMail() {
        // Returns an empty string when nothing has been saved, including after cleanUserData has
        // run without a later save.
        return mSharedPreferences.getString(sLastNoSocialMailPreferencesKey, "");
    }

    public void saveLastNoSocialUserMail(String email) {
        mSharedPreferences.putString(sLastNoSocialMailPreferencesKey, email);
    }

    //*************************************************************************************************
    // private
    //*************************************************************************************************
    private DeviceInfo getDeviceInfo() {
        // The device type comes from AppUtils and is replaced by "AMAZON" under the same condition
        // that picked the ADM register in afterInject.
        String device = mAppUtils.getDeviceType();
        if (ADMAvailable && Build.MANUFACTURER.equals("Amazon")) {
            device = "AMAZON";
        }

        String installationId = getDeviceId();
        String oldInstallationId = mCredentialsManager.getInstallationId(false);
        // The old id is sent only when it exists and differs from the current one. Example: stored
        // "A" and current "B" sends old "A"; stored "B" and current "B" sends null.
        if (oldInstallationId != null && installationId.equals(oldInstallationId)) {
            oldInstallationId = null;
        }
        DeviceInfo deviceInfo = new DeviceInfo(device, installationId, oldInstallationId);

        String regId = mNotificationRegister.getRegistrationId(mContext);
        // An empty registration id is left unset; a null one would throw here.
        if (regId.length() > 0) {
            deviceInfo.setNotification_id(regId);
        }
        // mContext must implement AppUtils.IApplicationVersion, otherwise this cast throws
        // ClassCastException.
        if (((AppUtils.IApplicationVersion) mContext).isProVersion()) {
            deviceInfo.setAccount_type(APP_PRO_VERSION);
        }
        return deviceInfo;
    }

    public String getNotificationId() {
        // Returns the register's id as-is, which may be empty before registration.
        return mNotificationRegister.getRegistrationId(mContext);
    }

}
