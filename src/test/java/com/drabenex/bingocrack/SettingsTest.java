/*
 * Drives the settings screen in Robolectric, starting from a signed-in lobby, and covers logout,
 * the sound toggles, the account screen and linking Facebook. Each test opens the screen with
 * openSettings. That helper takes the first-run tutorial intent off the lobby, taps settings and
 * builds the activity from the intent the lobby started. The lobby controller stays in mLobby so
 * the logout test can hand it the returning intent. Results are checked over HTTP, through
 * CredentialsManager_ or in the preference store. Background work is awaited with waitUntil
 * instead of being asserted at once.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;
import com.drabenex.bingocrack.ui.settings.AccountActivity_;
import com.drabenex.bingocrack.ui.settings.SettingsActivity_;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SettingsTest extends AppTestCase {

	/**
	 * Reassigned on every openSettings call and kept so a test can deliver a later intent to the
	 * same lobby instance, as the logout test does with newIntent.
	 */
	private ActivityController<DashBoardActivity_> mLobby;

	/** The lobby's settings button, after the first run's tutorial was started. */
	private ActivityController<SettingsActivity_> openSettings(String email) throws Exception {
		mLobby = openLobby(email);
		// Consumes the tutorial intent, so the read after the tap returns the settings intent and
		// the class-name check does not see the tutorial.
		nextStartedActivity(mLobby.get());
		click(mLobby.get(), R.id.settings_button);
		Intent intent = nextStartedActivity(mLobby.get());
		assertEquals(SettingsActivity_.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before any click.
		return Robolectric.buildActivity(SettingsActivity_.class, intent).setup();
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLogin() throws Exception {
		SettingsActivity_ settings = openSettings("leaver@example.com").get();
		CredentialsManager_ credentials = CredentialsManager_.getInstance_(mApp);
		// The id and cookie are read before logout, because signing out clears them; status()
		// replays them afterwards to show the server ended the session.
		long userId = credentials.getUserId();
		String cookie = credentials.getCookie();
		click(settings, R.id.logout_button);
		// The logout button only opens a confirmation dialog; the session ends when its accept
		// button is pressed.
		DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout_dialog");
		confirm.getDialog().findViewById(R.id.accept_button).performClick();

		assertFalse(credentials.isUserSignedIn());
		// Revocation happens off the main thread, so the test polls until the old cookie gets 403
		// instead of checking once.
		waitUntil(() -> status(userId, cookie) == HttpURLConnection.HTTP_FORBIDDEN);
		Intent back = nextStartedActivity(settings);
		assertEquals(DashBoardActivity_.class.getName(), back.getComponent().getClassName());
		// Settings sends the user back to the dashboard; delivering that intent to the kept lobby
		// must make it start the login screen, since nobody is signed in now.
		mLobby.newIntent(back);
		assertEquals(BingoLoginActivity_.class.getName(), nextStartedActivity(mLobby.get()).getComponent().getClassName());
	}

	/**
	 * Probes a session by requesting the user's lounges with the given cookie and returning only
	 * the HTTP status. getResponseCode blocks until the reply arrives, and the body is never read.
	 */
	private static int status(long userId, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER.getBaseUrl() + "/users/" + userId + "/lounges").openConnection();
		c.setRequestProperty("Cookie", cookie);
		return c.getResponseCode();
	}

	@Test
	public void soundTogglesAreStoredAndMusicStopsAtOnce() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every source reports a duration of 60000 ms and no preparation delay, so the players can
		// reach STARTED under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Registered before the screen opens, so the players created while it starts are captured.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<SettingsActivity_> controller = openSettings("ears@example.com");
		SettingsActivity_ settings = controller.get();
		ShadowMediaPlayer music = null;
		for (ShadowMediaPlayer player : players) {
			// The background music is found by its resource URI, built from the package name and
			// the raw id; if several players match, the last one is kept.
			if (player.getDataSource().equals(DataSource.toDataSource("android.resource://" + mApp.getPackageName() + "/" + R.raw.music_background))) {
				music = player;
			}
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

		click(settings, R.id.toggle_music);
		// END shows the player was released on the toggle tap itself, not later at pause or
		// destroy.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
		click(settings, R.id.toggle_effects);
		click(settings, R.id.toggle_voice);
		// Runs the full teardown so anything written on pause or stop is in place before the
		// preferences are read.
		controller.pause().stop().destroy();

		DrabenexGamesPreferences preferences = DrabenexGamesPreferences_.getInstance_(mApp);
		// The default is true, so each assertion fails both when the key is missing and when it is
		// still on.
		assertFalse(preferences.getBoolean(DrabenexGamesPreferences.Preference.MUSIC, true));
		assertFalse(preferences.getBoolean(DrabenexGamesPreferences.Preference.EFFECTS, true));
		assertFalse(preferences.getBoolean(DrabenexGamesPreferences.Preference.VOICE, true));
		// A fresh instance with no intent must read the stored values back into its checkboxes.
		SettingsActivity_ again = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.toggle_music)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.toggle_voice)).isChecked());
	}

	@Test
	public void accountScreenChangesTheNameAndThePassword() throws Exception {
		SettingsActivity_ settings = openSettings("ann@example.com").get();
		click(settings, R.id.account_button);
		final AccountActivity_ account = Robolectric.buildActivity(AccountActivity_.class, nextStartedActivity(settings)).setup().get();
		assertEquals("ann@example.com", ((TextView) account.findViewById(R.id.email_text_view)).getText().toString());

		((EditText) account.findViewById(R.id.username_edit_text)).setText("Annie");
		// Saving finishes in the background, and its toast is the signal used before the stored
		// name is read.
		click(account, R.id.save_username_button);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Annie", CredentialsManager_.getInstance_(mApp).getUsername());

		click(account, R.id.change_password_button);
		DialogFragment dialog = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("password_accept_cancel_dialog");
		EditText password = (EditText) dialog.getDialog().findViewById(R.id.password_field);
		EditText confirm = (EditText) dialog.getDialog().findViewById(R.id.confirm_field);
		password.setText("short");
		confirm.setText("short");
		dialog.getDialog().findViewById(R.id.accept_button).performClick();
		// The five-character password is rejected locally with an error on the field, and the
		// dialog stays open for the second try.
		assertEquals(account.getString(R.string.error_password_length), password.getError().toString());
		password.setText("newsecret");
		confirm.setText("newsecret");
		dialog.getDialog().findViewById(R.id.accept_button).performClick();
		// The dialog detaches only after the change goes through, so this waits for the server
		// round trip.
		waitUntil(() -> !dialog.isAdded());
		// Logging in with the new password is the check that the server stored it.
		LoginDataSource_.getInstance_(mApp).login("ann@example.com", "newsecret");
	}

	/**
	 * The avatar offers to link Facebook; with the SDK holding a token Facebook knows, connecting
	 * links it (POST /users/{u}/link). The data source's unlink (DELETE, no screen calls it) undoes it.
	 */
	@Test
	public void avatarTapLinksFacebook() throws Exception {
		// Registers the token and Facebook id that signInToFacebook later puts in the SDK, so the
		// server can resolve them when the link call arrives.
		SERVER.addFacebookAccount("token-face", "1004", "Face", "face@facebook.example");
		SettingsActivity_ settings = openSettings("face@example.com").get();
		click(settings, R.id.userIcon);
		final DialogFragment offer = (DialogFragment) settings.getSupportFragmentManager()
				.findFragmentByTag(BingoFacebookActions.BingoFBAskDialogFragment.FACEBOOK_ASK_DIALOG);
		TextView title = (TextView) offer.getDialog().findViewById(R.id.connect_with_facebook_dialog_title);
		assertEquals(settings.getString(R.string.set_profile_pic), title.getText().toString());

		signInToFacebook("token-face", "1004");
		offer.getDialog().findViewById(R.id.fb_login_button).performClick();
		final CredentialsManager_ credentials = CredentialsManager_.getInstance_(mApp);
		// Linking runs in the background; the stored Facebook id appearing is the sign that it has
		// completed.
		waitUntil(() -> "1004".equals(credentials.getFacebookId()));
		// The account keeps its own email rather than the Facebook one, so linking does not
		// replace the identity.
		assertEquals("face@example.com", credentials.getEmail());

		LoginDataSource_.getInstance_(mApp).socialUnlink(LoginDataSource.FACEBOOK, settings);
		// Asserted straight after the call, so unlink must clear the stored id before it returns.
		assertEquals(null, credentials.getFacebookId());
	}
}
