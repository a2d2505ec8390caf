/*
 * Drives the login screen that the splash starts, through the guest, e-mail, sign-up,
 * password-reset, forced-update and Facebook paths against SERVER. Each test builds the splash,
 * takes the intent it started and builds BingoLoginActivity_ from it. Success is read from the
 * screen finishing with RESULT_OK and from what CredentialsManager_ then holds. Failure is read
 * from toasts, dialog fragments found by tag, and the screen staying open.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	private BingoLoginActivity_ openLogin(Activity splash) {
		// With no session the splash is expected to start the login screen; that intent becomes
		// the built activity's intent.
		Intent login = nextStartedActivity(splash);
		return Robolectric.buildActivity(BingoLoginActivity_.class, login).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void guestLoginLandsInTheLobby() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		final BingoLoginActivity_ login = openLogin(splash);
		click(login, R.id.guest_login_button);
		DialogFragment guestDialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("guest_dialog");
		Dialog dialog = guestDialog.getDialog();
		// The guest dialog's second_button confirms playing as a guest.
		dialog.findViewById(R.id.second_button).performClick();
		waitUntil(() -> login.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(CredentialsManager_.getInstance_(mApp).isGuestUser());
		// Robolectric does not pass a finished activity's result back to its caller, so the OK
		// result is delivered to the splash by hand; the splash then starts the lobby.
		shadowOf(splash).receiveResult(new Intent(mApp, BingoLoginActivity_.class), Activity.RESULT_OK, null);
		assertEquals(DashBoardActivity_.class.getName(), nextStartedActivity(splash).getComponent().getClassName());
	}

	@Test
	public void emailLoginAsksThePasswordAndShowsTheServersError() throws Exception {
		SERVER.addUser("ann@example.com", "secret1");
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		click(login, R.id.email_login_button);
		type(login, R.id.email_edit_text, "ann@example.com");
		click(login, R.id.next_button);
		// For a known e-mail, next leads to the password step, whose field appears later, so the
		// test waits for it.
		waitUntil(() -> login.findViewById(R.id.password_edit_text) != null);

		type(login, R.id.password_edit_text, "wrong");
		click(login, R.id.login_button);
		// The server's refusal shows as a password_incorrect toast and leaves the screen open for
		// another try.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertFalse(login.isFinishing());
		assertEquals(login.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());

		type(login, R.id.password_edit_text, "secret1");
		click(login, R.id.login_button);
		waitUntil(() -> login.isFinishing());
		assertEquals("ann@example.com", CredentialsManager_.getInstance_(mApp).getEmail());
	}

	@Test
	public void unknownEmailSignsUp() throws Exception {
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		click(login, R.id.email_login_button);
		type(login, R.id.email_edit_text, "new.player@example.com");
		click(login, R.id.next_button);
		// An e-mail the server does not know opens create_user_dialog instead of the password
		// step; accepting it signs the player up and finishes the screen.
		waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("create_user_dialog") != null);
		DialogFragment signUp = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("create_user_dialog");
		signUp.getDialog().findViewById(R.id.accept_button).performClick();
		waitUntil(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("new.player@example.com", CredentialsManager_.getInstance_(mApp).getEmail());
	}

	@Test
	public void forgottenPasswordIsSentOnceThenTheServerRefusesForAWhile() throws Exception {
		SERVER.addUser("bob@example.com", "secret2");
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		click(login, R.id.email_login_button);
		type(login, R.id.email_edit_text, "bob@example.com");
		click(login, R.id.next_button);
		waitUntil(() -> login.findViewById(R.id.forgot_password_button) != null);

		click(login, R.id.forgot_password_button);
		// The reset form comes prefilled with the e-mail typed earlier.
		assertEquals("bob@example.com", ((EditText) login.findViewById(R.id.email_edit_text)).getText().toString());
		click(login, R.id.reset_button);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
		// After a reset is sent, the form closes back to the forgot-password button.
		assertTrue(login.findViewById(R.id.forgot_password_button).isShown());

		// Clears the latest toast so that the next wait sees only the new one.
		ShadowToast.reset();
		click(login, R.id.forgot_password_button);
		click(login, R.id.reset_button);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		// A second reset soon after is refused with password_reseted_recently, and the reset form
		// stays open.
		assertEquals(login.getString(R.string.password_reseted_recently), ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.reset_button).isShown());
	}

	@Test
	public void anOutdatedAppIsSentToTheStoreInsteadOfLoggingIn() throws Exception {
		// A minimum version the app is expected not to meet; the finally clears it for later
		// tests.
		SERVER.setMinimumVersion("2.0");
		try {
			final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
			click(login, R.id.guest_login_button);
			DialogFragment guestDialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("guest_dialog");
			guestDialog.getDialog().findViewById(R.id.second_button).performClick();
			waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("force_update_dialog") != null);
			// The version check stops the guest login: nobody is signed in and no error toast
			// appears.
			assertFalse(CredentialsManager_.getInstance_(mApp).isUserSignedIn());
			assertEquals(null, ShadowToast.getLatestToast());

			DialogFragment update = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("force_update_dialog");
			update.getDialog().findViewById(R.id.accept_button).performClick();
			Intent store = nextStartedActivity(login);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// Accepting starts an ACTION_VIEW intent whose data ends with the app's own package
			// name, and the login screen finishes.
			assertTrue(store.getDataString().endsWith(mApp.getPackageName()));
			assertTrue(login.isFinishing());
		} finally {
			SERVER.setMinimumVersion(null);
		}
	}

	/**
	 * After a login with Facebook the app asks Facebook for the publish permission (its login UI,
	 * FacebookActivity); the player declines it there, and the login screen closes.
	 */
	private static void declinePublishPermission(final BingoLoginActivity_ login) throws Exception {
		// The permission request starts asynchronously, so the test waits until it is queued
		// before taking it.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent ask = nextStartedActivity(login);
		assertEquals("com.facebook.FacebookActivity", ask.getComponent().getClassName());
		// RESULT_CANCELED is fed back for the same intent; declining does not undo the login,
		// since the screen must still finish.
		shadowOf(login).receiveResult(ask, Activity.RESULT_CANCELED, null);
		waitUntil(() -> login.isFinishing());
	}

	/**
	 * The SDK holds a token (as after Facebook's login UI) that Facebook knows; the app asks its
	 * Graph for /me, /social-login knows no account for it, /social-users opens one.
	 */
	@Test
	public void facebookLoginSignsUpTheFacebookAccount() throws Exception {
		SERVER.addFacebookAccount("token-fay", "1002", "Fay", "fay@example.com");
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		signInToFacebook("token-fay", "1002");
		click(login, R.id.fb_login_button);
		declinePublishPermission(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Both the Facebook id and that account's e-mail are stored for the new user.
		assertEquals("1002", CredentialsManager_.getInstance_(mApp).getFacebookId());
		assertEquals("fay@example.com", CredentialsManager_.getInstance_(mApp).getEmail());
	}

	/** The Facebook account's e-mail has an account: its password links the two. */
	@Test
	public void facebookLoginWithAnEmailThatHasAnAccountAsksItsPassword() throws Exception {
		long gus = SERVER.addUser("gus@example.com", "secret1");
		SERVER.addFacebookAccount("token-gus", "1003", "Gus", "gus@example.com");
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		signInToFacebook("token-gus", "1003");
		click(login, R.id.fb_login_button);
		// Because the e-mail already has an account, a link form with a password field appears
		// instead of a sign-up.
		waitUntil(() -> login.findViewById(R.id.link_button) != null);
		type(login, R.id.password_edit_text, "secret1");
		click(login, R.id.link_button);
		declinePublishPermission(login);
		// The session belongs to the existing account, which now also holds the Facebook id.
		assertEquals(gus, CredentialsManager_.getInstance_(mApp).getUserId());
		assertEquals("1003", CredentialsManager_.getInstance_(mApp).getFacebookId());
	}

	/** A token Facebook does not know: the Facebook error offers to try again, and nobody is signed in. */
	@Test
	public void facebookLoginWithATokenFacebookRefusesOffersARetry() throws Exception {
		final BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		signInToFacebook("expired", "1001");
		click(login, R.id.fb_login_button);
		// The refusal shows as the fb_dialog fragment, with the screen left open.
		waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("fb_dialog") != null);
		assertFalse(CredentialsManager_.getInstance_(mApp).isUserSignedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theFacebookButtonHandsOverToFacebooksLogin() {
		BingoLoginActivity_ login = openLogin(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		// With no token set through signInToFacebook, the button starts the SDK's
		// FacebookActivity.
		click(login, R.id.fb_login_button);
		assertEquals("com.facebook.FacebookActivity", nextStartedActivity(login).getComponent().getClassName());
	}
}
