package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;
import com.drabenex.bingocrack.ui.settings.SettingsActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestCase {

	@Test
	public void logoutEndsTheSessionAndOpensTheLogin() throws Exception {
		ActivityController<DashBoardActivity_> controller = openLobby("leaver@example.com");
		DashBoardActivity_ lobby = controller.get();
		nextStartedActivity(lobby); // the first run's tutorial
		CredentialsManager_ credentials = CredentialsManager_.getInstance_(mApp);
		long userId = credentials.getUserId();
		String cookie = credentials.getCookie();
		click(lobby, R.id.settings_button);
		Intent settingsIntent = nextStartedActivity(lobby);
		assertEquals(SettingsActivity_.class.getName(), settingsIntent.getComponent().getClassName());
		SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, settingsIntent).setup().get();
		click(settings, R.id.logout_button);
		DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout_dialog");
		confirm.getDialog().findViewById(R.id.accept_button).performClick();

		assertFalse(credentials.isUserSignedIn());
		waitUntil(() -> status(userId, cookie) == 403);
		Intent back = nextStartedActivity(settings);
		assertEquals(DashBoardActivity_.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back);
		assertEquals(BingoLoginActivity_.class.getName(), nextStartedActivity(lobby).getComponent().getClassName());
	}

	private static int status(long userId, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER.getBaseUrl() + "/users/" + userId + "/lounges").openConnection();
		c.setRequestProperty("Cookie", cookie);
		return c.getResponseCode();
	}
}
