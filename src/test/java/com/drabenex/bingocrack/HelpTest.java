/*
 * Walks from the lobby through settings to the help screen and checks where each help item leads.
 * Most items open the web view with a URL taken from string resources; two open the account and
 * tutorial screens. Customer support opens the web view with a URL carrying the user's details.
 * Each step is read from the intent its screen started, and that intent is the one used to build
 * the next screen.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.help.HelpActivity_;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity_;
import com.drabenex.bingocrack.ui.settings.AccountActivity_;
import com.drabenex.bingocrack.ui.settings.SettingsActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.webview.WebViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpTest extends AppTestCase {

	/** Help as settings opens it (its how-to-play button), from the lobby. */
	private HelpActivity_ openHelp(String email) throws Exception {
		// setup runs the settings screen through create, start and resume with the intent the
		// lobby started, so its buttons can be clicked.
		SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, openSettings(email)).setup().get();
		click(settings, R.id.btn_how_to_play);
		return Robolectric.buildActivity(HelpActivity_.class, nextStartedActivity(settings)).setup().get();
	}

	private Intent openSettings(String email) throws Exception {
		android.app.Activity lobby = openLobby(email).get();
		// On a first run the lobby starts the tutorial first; consuming that intent here makes the
		// next call return the settings intent.
		nextStartedActivity(lobby); // the first run's tutorial
		click(lobby, R.id.settings_button);
		return nextStartedActivity(lobby);
	}

	private Intent tap(HelpActivity_ help, int item) {
		click(help, item);
		// Each tap consumes the single intent it started, so taps in a row do not see each other's
		// intents.
		return nextStartedActivity(help);
	}

	@Test
	public void eachItemOpensItsPageOrScreen() throws Exception {
		HelpActivity_ help = openHelp("support.me@example.com");
		int[] items = {R.id.help_item_rule_book, R.id.help_item_how_to_play, R.id.help_item_other_games,
				R.id.help_item_terms_of_use, R.id.help_item_privacy_policy};
		int[] urls = {R.string.rules_url, R.string.learn_url, R.string.games_url, R.string.terms_url, R.string.privacy_url};
		// items[i] is paired with urls[i], so both arrays must keep the same order and length.
		for (int i = 0; i < items.length; i++) {
			Intent page = tap(help, items[i]);
			assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
			assertEquals(help.getString(urls[i]), page.getStringExtra("mUrl"));
		}
		assertEquals(AccountActivity_.class.getName(), tap(help, R.id.help_item_account_info).getComponent().getClassName());
		Intent tutorial = tap(help, R.id.help_item_tutorial);
		assertEquals(InteractiveTutorialActivity_.class.getName(), tutorial.getComponent().getClassName());
		// The default passed is true, so this passes only if the intent carries the extra as
		// false: from help, the tutorial is not a first run.
		assertFalse(tutorial.getBooleanExtra(InteractiveTutorialActivity.GAME_FIRST_EXECUTION, true));

		// support: the support page with the user's details
		Intent page = tap(help, R.id.help_item_customer_support);
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		Uri support = Uri.parse(page.getStringExtra("mUrl"));
		assertEquals("support.me@example.com", support.getQueryParameter("email"));
		// The expected id and username are read from the same credentials singleton the app uses
		// for the signed-in user.
		assertEquals(String.valueOf(CredentialsManager_.getInstance_(mApp).getUserId()), support.getQueryParameter("user_id"));
		assertEquals(CredentialsManager_.getInstance_(mApp).getUsername(), support.getQueryParameter("username"));
		// The page must also name the platform as "Android".
		assertEquals("Android", support.getQueryParameter("platform"));

		// the web view under Robolectric fetches nothing: it only keeps the URL it was given
		WebViewActivity_ rules = Robolectric.buildActivity(WebViewActivity_.class, tap(help, R.id.help_item_rule_book)).setup().get();
		assertEquals(help.getString(R.string.rules_url), shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
		// The web view's toolbar shows the rule book's title for the rule book page.
		assertEquals(help.getString(R.string.rule_book), ((TextView) rules.findViewById(R.id.toolbar_title)).getText().toString());
	}
}
