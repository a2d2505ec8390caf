package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DebugTest extends AppTestCase {

	@Test
	public void debugScreenPointsTheAppAtTheServerItThenUses() throws Exception {
		StaticConfiguration.init(true); // a debug build: the login screen offers the debug screen
		URLManager urls = URLManager_.getInstance_(mApp);
		String standIn = urls.getBaseURLWithoutPrefix();
		urls.setBaseURL("127.0.0.1:1/api"); // nothing listens there
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		final BingoLoginActivity_ login = Robolectric.buildActivity(BingoLoginActivity_.class, nextStartedActivity(splash)).setup().get();

		click(login, R.id.debug_button);
		EditText api = (EditText) login.findViewById(R.id.api_url_edit_text);
		assertEquals("127.0.0.1:1/api", api.getText().toString());
		api.setText(standIn);
		shadowOf(login).clickMenuItem(R.id.save);
		// Read right after the menu click, so saving must update URLManager without any idling.
		assertEquals(standIn, urls.getBaseURLWithoutPrefix());

		// back on the login screen, a guest login reaches the server the setting names
		click(login, R.id.guest_login_button);
		DialogFragment guestDialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("guest_dialog");
		guestDialog.getDialog().findViewById(R.id.second_button).performClick();
		waitUntil(() -> login.isFinishing());
		// A guest user is stored only after the guest login has reached a server, here the one at
		// the saved address.
		assertTrue(CredentialsManager_.getInstance_(mApp).isGuestUser());
	}
}
