/*
 * Calls the shared login and common data sources directly, with no screens, against SERVER. A
 * login stores a cookie and identity in CredentialsManager_, and later CommonDataSource_ requests
 * use them. After SERVER expires sessions, a request renews its session from the stored identity;
 * if the renewal is refused, the request ends in the auth dialog. Logout clears the session and
 * local tables. Error bodies are checked to arrive as typed exceptions and, through ErrorMapper_,
 * as screen texts.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.gamescommon.database.dao.ChatHistoryDao;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.errorhandler.CommonException;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The session of the shared library's data sources against the server stand-in. */
public class SessionTest extends AppTestCase {

	private LoginDataSource_ mLogin;
	private CredentialsManager_ mCredentials;
	private CommonDataSource_ mCommon;

	/**
	 * Every call registers a user with password "pw" and fetches the singletons again, so each
	 * test calls it before touching the fields.
	 */
	private long logIn(String email) {
		long userId = SERVER.addUser(email, "pw");
		mLogin = LoginDataSource_.getInstance_(mApp);
		mCredentials = CredentialsManager_.getInstance_(mApp);
		mCommon = CommonDataSource_.getInstance_(mApp);
		mLogin.login(email, "pw");
		return userId;
	}

	@Test
	public void loginStoresTheSessionWhoseCookieOpensTheUsersPaths() {
		long userId = logIn("sam@example.com");
		assertTrue(mCredentials.isUserSignedIn());
		assertFalse(mCredentials.isGuestUser());
		assertEquals(userId, mCredentials.getUserId());
		assertEquals("sam@example.com", mCredentials.getEmail());
		String cookie = mCredentials.getCookie();
		// The session is carried as a cookie named session.
		assertTrue(cookie, cookie.startsWith("session="));
		assertNotNull(mCommon.getGifts());
		// A request with a valid session leaves the cookie unchanged.
		assertEquals(cookie, mCredentials.getCookie());
	}

	/** An expired session is renewed with the stored e-mail, or a guest's stored username. */
	@Test
	public void anExpiredSessionIsRenewedWithTheStoredIdentity() {
		logIn("tom@example.com");
		String oldCookie = mCredentials.getCookie();
		SERVER.expireSessions();
		// The expired cookie does not fail the request: the session is renewed and gifts still
		// come back.
		assertNotNull(mCommon.getGifts());
		assertNotEquals(oldCookie, mCredentials.getCookie());
		assertEquals("tom@example.com", mCredentials.getEmail());

		// A guest login replaces the e-mail session; the guest's id must survive the next expiry.
		long guest = mLogin.loginAsGuest().getId();
		SERVER.expireSessions();
		assertNotNull(mCommon.getGifts());
		assertEquals(guest, mCredentials.getUserId());
		assertTrue(mCredentials.isGuestUser());
	}

	/** A refused relogin (the credentials came to another device) ends in the auth dialog and the login screen. */
	@Test
	public void aSessionThatCannotBeRenewedSendsTheUserBackToLogin() throws Exception {
		logIn("una@example.com");
		// With another ANDROID_ID the stored identity looks like it came from a different device,
		// so SERVER refuses to renew it.
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		SERVER.expireSessions();
		final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The request runs in an AuthDialogErrorManagedAsyncTask bound to a plain
		// FragmentActivity, which shows the authentication failure as auth_dialog.
		new AuthDialogErrorManagedAsyncTask<FragmentActivity, Object>() {
			@Override
			public Object doInBackground() {
				return mCommon.getGifts();
			}
		}.execute(activity);
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("auth_dialog") != null);

		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("auth_dialog");
		TextView message = (TextView) dialog.getDialog().findViewById(R.id.message_text_view);
		assertEquals(activity.getString(R.string.error_relogin), message.getText().toString());
		dialog.getDialog().findViewById(R.id.accept_button).performClick();
		// Accepting the dialog signs the user out and starts the lobby with a go_to_login extra.
		assertFalse(mCredentials.isUserSignedIn());
		Intent login = nextStartedActivity(activity);
		assertEquals(DashBoardActivity_.class.getName(), login.getComponent().getClassName());
		assertTrue(login.hasExtra("go_to_login"));
	}

	@Test
	public void logoutWipesLocalDataButKeepsTheLastEmailOfANonSocialUser() {
		logIn("val@example.com");
		ChatHistory chat = new ChatHistory();
		// A chat-history row is stored to check that logout deletes it.
		chat.setId(7L);
		new ChatHistoryDao(mApp).createOrUpdate(ChatHistory.class, chat);
		mLogin.logout(mApp);
		assertFalse(mCredentials.isUserSignedIn());
		assertNull(mCredentials.getCookie());
		assertTrue(new ChatHistoryDao(mApp).findAll(ChatHistory.class).isEmpty());
		assertEquals("val@example.com", mLogin.getLastNoSocialUserMail());
		try {
			mCommon.getGifts();
			// After logout no identity is left to renew from, so the request throws
			// AuthenticationException.
			fail("a request after logout has no session to renew");
		} catch (AuthenticationException expected) {
		}

		SERVER.addFacebookAccount("token-42", "fb-42", "Fb", "fbuser@example.com");
		// A Facebook login through socialUsers; logging it out leaves the last non-social e-mail
		// empty.
		mLogin.socialUsers(LoginDataSource_.FACEBOOK, "fb-42", "token-42");
		mLogin.logout(mApp);
		assertEquals("", mLogin.getLastNoSocialUserMail());
	}

	/** The server's {"code","message"} bodies become the exceptions the screens check, and their texts. */
	@Test
	public void errorBodiesBecomeTheExceptionsAndMessagesTheScreensShow() {
		logIn("wes@example.com");
		ErrorMapper_ errors = ErrorMapper_.getInstance_(mApp);
		try {
			// The one-argument login with an unregistered e-mail fails with ERROR_NO_EMAIL, which
			// maps to email_not_registered.
			mLogin.login("nobody@example.com");
			fail();
		} catch (LoginException e) {
			assertEquals(LoginException.ERROR_NO_EMAIL, e.getCode());
			assertEquals(mApp.getString(R.string.email_not_registered), errors.getErrorString(getClass(), e));
		}
		try {
			mCommon.putGift(999, new GiftActionDTO(GiftActionDTO.Action.ACCEPT));
			fail();
		} catch (CommonException e) {
			// An unknown gift id gives a 400 carrying the server's message, while the screen text
			// is the generic error_connection.
			assertEquals(400, e.getCode());
			assertEquals("No such gift", e.getMessage());
			assertEquals(mApp.getString(R.string.error_connection), errors.getErrorString(getClass(), e));
		}
		// An address the request cannot reach; the resulting RuntimeException maps to
		// unknown_error.
		URLManager_.getInstance_(mApp).setBaseURL("127.0.0.1:1/api");
		try {
			mCommon.getGifts();
			fail();
		} catch (RuntimeException e) {
			assertEquals(mApp.getString(R.string.unknown_error), errors.getErrorString(getClass(), e));
		}
	}
}
