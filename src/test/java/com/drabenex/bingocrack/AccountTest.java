package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;
import com.drabenex.bingocrack.ui.settings.AccountActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestCase {

	/** Logs in as a guest from the program's start and returns the lobby's intent that the splash then sends. */
	private Intent guestLogsIn() throws Exception {
		// The splash comes first because its next started activity is the login screen's intent;
		// building the login screen from that intent gives it whatever the splash put in it.
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		final BingoLoginActivity_ login = Robolectric.buildActivity(BingoLoginActivity_.class, nextStartedActivity(splash)).setup().get();
		click(login, R.id.guest_login_button);
		DialogFragment guestDialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("guest_dialog");
		guestDialog.getDialog().findViewById(R.id.second_button).performClick();
		// The login screen finishing is the sign that the guest login has completed, so the test
		// can go on to the splash.
		waitUntil(() -> login.isFinishing());
		// Robolectric does not deliver a finished activity's result to its caller, so the test
		// gives RESULT_OK to the splash itself, which then starts the lobby.
		shadowOf(splash).receiveResult(new Intent(mApp, BingoLoginActivity_.class), Activity.RESULT_OK, null);
		return nextStartedActivity(splash);
	}

	private static DialogFragment dialog(DashBoardActivity_ activity, String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void aGuestTurnsIntoAnEmailAccountFromTheLobbysProfileButton() throws Exception {
		final DashBoardActivity_ lobby = Robolectric.buildActivity(DashBoardActivity_.class, guestLogsIn()).setup().get();
		// The profile button opens the guest profile dialog; its first button is expected to start
		// the account screen, which is checked by class name before it is built.
		click(lobby, R.id.progress_bar_button);
		dialog(lobby, "guest_profile_dialog").getDialog().findViewById(R.id.first_button).performClick();
		Intent accountScreen = nextStartedActivity(lobby);
		assertEquals(AccountActivity_.class.getName(), accountScreen.getComponent().getClassName());

		final AccountActivity_ account = Robolectric.buildActivity(AccountActivity_.class, accountScreen).setup().get();
		((EditText) account.findViewById(R.id.guest_email_edit_text)).setText("carol@example.com");
		((EditText) account.findViewById(R.id.guest_password_edit_text)).setText("secret3");
		click(account, R.id.guest_sign_up_button);
		// The sign-up reply arrives off the main thread, so the credentials are read only once the
		// account screen shows its user section.
		waitUntil(() -> account.findViewById(R.id.user_section).isShown());
		assertFalse(CredentialsManager_.getInstance_(mApp).isGuestUser());

		assertEquals("carol@example.com", CredentialsManager_.getInstance_(mApp).getEmail());
		assertFalse(account.findViewById(R.id.guest_section).isShown());
	}

	@Test
	public void theLobbyOfAnOutdatedAppShowsTheForcedUpdate() throws Exception {
		Intent lobbyIntent = guestLogsIn();
		// Set after guestLogsIn so that the login itself still goes through; only the lobby built
		// next sees a version it must not run under.
		SERVER.setMinimumVersion("2.0");
		try {
			final DashBoardActivity_ lobby = Robolectric.buildActivity(DashBoardActivity_.class, lobbyIntent).setup().get();
			waitUntil(() -> dialog(lobby, "force_update_dialog") != null);
			assertEquals(View.VISIBLE, lobby.findViewById(R.id.back_loading_view).getVisibility());
		} finally {
			// SERVER is static and shared by every test class, so this is reset in finally;
			// otherwise every later lobby would show the forced update.
			SERVER.setMinimumVersion(null);
		}
	}
}
