/*
 * Drives the lobby (DashBoardActivity_) from start to finish against SERVER. Each test logs a
 * player in, lets the splash start the lobby, waits until the loading view hides, and then uses
 * its views, dialogs and side menu. The setup makes the player a returning one with no daily
 * bonus, so animations only advance when pass() or drawFor() move the looper's clock. Lounge tests
 * find pages through loungePage(), which reads the dashboard's child fragments because pages are
 * rebuilt after unlocks and downloads. Tests that change SERVER settings restore them in a finally
 * block.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.profile.ProfileFragment;
import com.drabenex.bingocrack.ui.dashboard.roomlist.RoomListFragment;
import com.drabenex.bingocrack.ui.help.HelpActivity_;
import com.drabenex.bingocrack.ui.settings.SettingsActivity_;
import com.drabenex.bingocrack.ui.shop.ShopActivity_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.Typefaces;
import com.drabenex.tools.api.datasource.URLManager_;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LobbyTest extends AppTestCase {

	/**
	 * Id SERVER gave the player that logIn() registered, so tests can set or read that player's
	 * server-side balance.
	 */
	private long mUserId;

	/**
	 * The tutorial's preferences are those of a player who has played a game here before, and the
	 * server offers no daily bonus, so the lobby itself shows. The owls and arrows of the lobby
	 * animate for ever; with frames drawn only as the clock moves, idling the looper ends.
	 */
	@Before
	public void aReturningPlayerWithFramesDrawnOnlyAsTheClockMoves() throws Exception {
		ShadowChoreographer.setPaused(true);
		SERVER.setDailyBonusOffered(false);
		// commit() writes synchronously, so both values are stored before any test builds the
		// splash: the last login is now and one game counts as played.
		mApp.getSharedPreferences("tutorial_preferences", Context.MODE_PRIVATE).edit()
				.putLong("lastlogin", System.currentTimeMillis()).putLong("games_played_counter", 1).commit();
	}

	/** Draws the window while the clock moves, so that drawers and scrollers settle. */
	private static void drawFor(Activity activity, int ms) {
		// An off-screen 480x800 bitmap used only as a draw target; what is drawn into it is never
		// read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// One round per 20 ms: ms = 1000 gives 50 rounds (t = 0, 20, ..., 980). A value that is
		// not a multiple of 20 rounds up, so 30 gives two rounds and 40 ms; 0 or less draws
		// nothing.
		for (int t = 0; t < ms; t += 20) {
			pass(20);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Lets the clock move on (button locks, timers, animations). */
	private static void pass(int ms) {
		// idleFor advances the main looper's clock by ms and runs every task that falls due within
		// that time, even if none is due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Logs a new player in as the login screen does. */
	private void logIn(String email) {
		// Registers the player on SERVER first so that the login below finds the account; each
		// call overwrites mUserId.
		mUserId = SERVER.addUser(email, "secret1");
		LoginDataSource_.getInstance_(mApp).login(email, "secret1");
	}

	/** Opens the lobby the way the splash does with a session. */
	private DashBoardActivity_ startLobby() throws Exception {
		// The splash is built to completion and the intent it started is taken, so the lobby is
		// built with the same extras the splash gave it.
		Intent lobby = nextStartedActivity(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		return Robolectric.buildActivity(DashBoardActivity_.class, lobby).setup().get();
	}

	private DashBoardActivity_ openLoadedLobby(String email) throws Exception {
		logIn(email);
		final DashBoardActivity_ lobby = startLobby();
		// The lobby counts as loaded once its back loading view is GONE; the later balance and
		// page checks rely on this.
		waitWhileTimePasses(() -> lobby.findViewById(R.id.back_loading_view).getVisibility() == View.GONE);
		return lobby;
	}

	private static String text(DashBoardActivity_ activity, int id) {
		// findViewById returning null throws here, so callers check for a view that may be absent
		// first, as the profile test does with user_xp.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(DashBoardActivity_ activity, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theLobbyShowsTheBalanceLevelAndLounges() throws Exception {
		final DashBoardActivity_ lobby = openLoadedLobby("lobby@example.com");
		// This waits rather than asserts because the labels fill in after the loading view hides;
		// a new player is expected to see 200 coins and 1 % XP.
		waitWhileTimePasses(() -> "200".equals(text(lobby, R.id.coins_textview)) && "1 %".equals(text(lobby, R.id.xp_textview)));
		assertEquals("15", text(lobby, R.id.tickets_textview));
		assertEquals("1", text(lobby, R.id.lvl_textview));
		ViewPager pager = (ViewPager) lobby.findViewById(R.id.pager);
		// Eight lounge pages for a new player, opening on the first.
		assertEquals(8, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void aLobbyTurnedWhileItLoadsKeepsNoLoadingDialog() throws Exception {
		logIn("turning@example.com");
		Intent intent = nextStartedActivity(Robolectric.buildActivity(SplashActivity_.class).setup().get());
		ActivityController<DashBoardActivity_> controller;
		// the server answers no request while the test holds it, so the first load still runs when
		// the device turns
		synchronized (SERVER) {
			controller = Robolectric.buildActivity(DashBoardActivity_.class, intent).setup();
			// The load is stuck while SERVER is held, so its dialog must exist here for the turn
			// to carry it across the configuration change.
			assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("loading_dialog"));
			turn(controller);
		}
		// Read after the lock is released, so SERVER can answer; controller.get() returns the
		// activity the controller holds after the turn.
		final DashBoardActivity_ lobby = controller.get();
		waitWhileTimePasses(() -> !shown(lobby, R.id.back_loading_view)
				&& lobby.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
	}

	@Test
	public void aFailedLoadOffersRetryAndTheMenuRefreshes() throws Exception {
		logIn("retry@example.com");
		URLManager_ urls = URLManager_.getInstance_(mApp);
		// An address where the first load is expected to fail, so the lobby shows its retry button
		// and connection error.
		urls.setBaseURL("127.0.0.1:1/api");
		final DashBoardActivity_ lobby = startLobby();
		waitWhileTimePasses(() -> shown(lobby, R.id.retry_button));
		assertTrue(shown(lobby, R.id.connection_error));

		urls.setBaseURL(SERVER.getBaseUrl().substring("http://".length()));
		click(lobby, R.id.retry_button);
		waitWhileTimePasses(() -> !shown(lobby, R.id.back_loading_view) && "200".equals(text(lobby, R.id.coins_textview)));

		// This changes only the server's balance; the label reaches 300 only after the refresh
		// menu item reloads it.
		SERVER.setBalance(mUserId, 300, 15);
		shadowOf(lobby).clickMenuItem(com.drabenex.R.id.refresh);
		waitWhileTimePasses(() -> "300".equals(text(lobby, R.id.coins_textview)));
	}

	@Test
	public void arrowsSwipesAndTheRoomListMoveThroughTheLounges() throws Exception {
		final DashBoardActivity_ lobby = openLoadedLobby("browse@example.com");
		final ViewPager pager = (ViewPager) lobby.findViewById(R.id.pager);
		// The first page has nothing to its left, so the left arrow is GONE.
		assertEquals(View.GONE, lobby.findViewById(R.id.left_arrow).getVisibility());

		click(lobby, R.id.right_arrow);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shown(lobby, R.id.left_arrow));
		// Page 7 is the last of the eight, so the right arrow hides.
		pager.setCurrentItem(7);
		assertEquals(View.GONE, lobby.findViewById(R.id.right_arrow).getVisibility());
		pass(600);
		click(lobby, R.id.left_arrow);
		assertEquals(6, pager.getCurrentItem());

		pass(2000);
		click(lobby, R.id.show_all_button);
		// The room list replaces the pager in mainContent and fills in later, so the wait needs
		// both the grid and at least one child.
		waitWhileTimePasses(() -> lobby.findViewById(R.id.gridview) != null && ((GridView) lobby.findViewById(R.id.gridview)).getChildCount() > 0);
		Fragment roomList = lobby.getSupportFragmentManager().findFragmentById(com.drabenex.R.id.mainContent);
		assertTrue(roomList instanceof RoomListFragment);
		GridView rooms = (GridView) lobby.findViewById(R.id.gridview);
		// Taps position 4, the fifth room; getChildAt(4) is that room's view only while the grid's
		// first visible position is 0.
		rooms.performItemClick(rooms.getChildAt(4), 4, 0);
		// Picking a room closes the list (no gridview) and returns to the pager at that same
		// index, 4.
		waitWhileTimePasses(() -> lobby.findViewById(R.id.gridview) == null && lobby.findViewById(R.id.pager) != null
				&& ((ViewPager) lobby.findViewById(R.id.pager)).getCurrentItem() == 4);
	}

	/** The page of the lounge with this id, as the lobby's pager holds it (null while it rebuilds). */
	private static View loungePage(DashBoardActivity_ lobby, long loungeId) {
		// Throws if the fragment tagged main_tag is absent; every page found is expected to carry
		// a lounge_id argument.
		Fragment dashboard = lobby.getSupportFragmentManager().findFragmentByTag("main_tag");
		for (Fragment page : dashboard.getChildFragmentManager().getFragments()) {
			// getFragments() can hold null slots for removed fragments, hence the null check.
			if (page != null && page.getArguments().getLong("lounge_id") == loungeId) {
				return page.getView();
			}
		}
		return null;
	}

	/** Moves to lounge 2 (locked at level 1) and accepts its unlock dialog. */
	private void unlockLoungeTwo(DashBoardActivity_ lobby) {
		click(lobby, R.id.right_arrow);
		// Gives the pager time to create lounge 2's page before its unlock button is looked up.
		pass(100);
		loungePage(lobby, 2).findViewById(com.drabenex.R.id.unlock_button).performClick();
		pass(100);
		DialogFragment dialog = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("unblock_dialog");
		// Dialog views are not in the activity's hierarchy, so the accept button is found through
		// the fragment's Dialog.
		dialog.getDialog().findViewById(com.drabenex.R.id.accept_button).performClick();
	}

	@Test
	public void aLoungeIsUnlockedWithCoins() throws Exception {
		final DashBoardActivity_ lobby = openLoadedLobby("unlock@example.com");
		unlockLoungeTwo(lobby);
		// A level-1 player with 200 coins is expected to have 100 on the server after the unlock,
		// and the rebuilt page must show its switcher's first child.
		waitWhileTimePasses(() -> SERVER.getCoins(mUserId) == 100 && loungePage(lobby, 2) != null
				&& ((ViewSwitcher) loungePage(lobby, 2).findViewById(com.drabenex.R.id.switcher_buttons)).getDisplayedChild() == 0);
		// After the rebuild the pager stays on the unlocked lounge, index 1.
		assertEquals(1, ((ViewPager) lobby.findViewById(R.id.pager)).getCurrentItem());
		waitWhileTimePasses(() -> "100".equals(text(lobby, R.id.coins_textview)));
	}

	@Test
	public void withoutEnoughCoinsUnlockingOpensTheShop() throws Exception {
		logIn("poor@example.com");
		// 50 coins is below the 100 the unlock takes in aLoungeIsUnlockedWithCoins, so accepting
		// opens the shop and charges nothing.
		SERVER.setBalance(mUserId, 50, 15);
		final DashBoardActivity_ lobby = startLobby();
		waitWhileTimePasses(() -> !shown(lobby, R.id.back_loading_view));
		unlockLoungeTwo(lobby);
		assertEquals(ShopActivity_.class.getName(), nextStartedActivity(lobby).getComponent().getClassName());
		assertEquals(50, SERVER.getCoins(mUserId));
	}

	@Test
	public void theRefillTimerAddsATicketWhenItEnds() throws Exception {
		// An 8-second refill period lets the timer run out within the test; the finally puts back
		// 600 for the tests after it.
		SERVER.setTicketRefillSeconds(8);
		try {
			logIn("refill@example.com");
			// With 10 tickets, below the 15 of a new player in the first test, the refill timer
			// must show.
			SERVER.setBalance(mUserId, 200, 10);
			final DashBoardActivity_ lobby = startLobby();
			waitWhileTimePasses(() -> !shown(lobby, R.id.back_loading_view));
			assertTrue(shown(lobby, R.id.timer));
			pass(2100);
			// After 2.1 s of the 8 s period, under ten seconds are left, so the label reads "+1 in
			// 0:0" and one digit; the label itself is the failure message.
			assertTrue(text(lobby, R.id.text_timer), text(lobby, R.id.text_timer).matches("\\+1 in 0:0\\d"));
			final int tickets = Integer.parseInt(text(lobby, R.id.tickets_textview));
			// The count is read first so that the wait looks for exactly one more ticket.
			waitWhileTimePasses(() -> text(lobby, R.id.tickets_textview).equals(String.valueOf(tickets + 1)));
			assertTrue(shown(lobby, R.id.timer));
		} finally {
			SERVER.setTicketRefillSeconds(600);
		}
	}

	@Test
	public void theSideMenuOpensEachScreen() throws Exception {
		final DashBoardActivity_ lobby = openLoadedLobby("menu@example.com");
		click(lobby, com.drabenex.R.id.side_panel_button);
		// The drawer only advances through drawn frames here, so a second of drawing comes before
		// checking that it is open.
		drawFor(lobby, 1000);
		assertTrue(lobby.isLeftPanelOpen());
		ListView menu = (ListView) lobby.getWindow().getDecorView().findViewWithTag("navigation_panel");

		Class<?>[] screens = {SettingsActivity_.class, ShopActivity_.class, HelpActivity_.class};
		// Positions 1 to 3 start settings, shop and help in that order; screens[item - 1] pairs
		// each position with its activity.
		for (int item = 1; item <= 3; item++) {
			// A null view is passed; only the position and id reach the list's listener.
			menu.performItemClick(null, item, item);
			assertEquals(screens[item - 1].getName(), nextStartedActivity(lobby).getComponent().getClassName());
		}
		menu.performItemClick(null, 4, 4);
		menu.performItemClick(null, 5, 5);
		// Positions 4 and 5 open dialog fragments rather than activities; the pause lets their
		// transactions run before isAdded is checked.
		pass(100);
		assertTrue(lobby.getSupportFragmentManager().findFragmentByTag("facebook_dialog").isAdded());
		assertTrue(lobby.getSupportFragmentManager().findFragmentByTag("twitter_dialog").isAdded());
		menu.performItemClick(null, 7, 7);
		assertEquals("market://details?id=com.drabenex.preguntados", nextStartedActivity(lobby).getDataString());

		// Position 0 swaps mainContent for the profile fragment.
		menu.performItemClick(null, 0, 0);
		waitWhileTimePasses(() -> lobby.getSupportFragmentManager().findFragmentById(com.drabenex.R.id.mainContent) instanceof ProfileFragment);
	}

	@Test
	public void theProfileShowsLevelAndStats() throws Exception {
		final DashBoardActivity_ lobby = openLoadedLobby("profile@example.com");
		click(lobby, com.drabenex.R.id.progress_bar_button);
		// user_xp exists only once the profile fragment has its view, hence the null check; a new
		// level-1 player shows 0 of 50 XP.
		waitWhileTimePasses(() -> lobby.findViewById(com.drabenex.R.id.user_xp) != null
				&& "0/50".equals(text(lobby, com.drabenex.R.id.user_xp)));
		assertEquals("1", text(lobby, R.id.level));
		assertEquals("0/0", text(lobby, com.drabenex.R.id.bingos_75));
	}

	@Test
	public void aGuestIsOfferedToSignUpInsteadOfTheProfile() throws Exception {
		LoginDataSource_.getInstance_(mApp).loginAsGuest();
		final DashBoardActivity_ lobby = startLobby();
		waitWhileTimePasses(() -> !shown(lobby, R.id.back_loading_view));
		click(lobby, com.drabenex.R.id.progress_bar_button);
		waitWhileTimePasses(() -> lobby.getSupportFragmentManager().findFragmentByTag("guest_profile_dialog") != null);
		// The guest stays on the dashboard, and the dialog appears instead of the profile.
		assertTrue(lobby.getSupportFragmentManager().findFragmentById(com.drabenex.R.id.mainContent) instanceof DashBoardFragment);
	}

	/**
	 * Lounge 9 is dynamic: while its assets.zip downloads the lobby opens on the egg in its place,
	 * then the lounge shows with its downloaded background, title font and animation. The download
	 * (the app's one AsyncTask here) is held until the egg has shown.
	 */
	@Test
	public void aDynamicLoungeIsDownloadedWhileTheEggShowsProgress() throws Exception {
		final List<Runnable> downloads = new ArrayList<Runnable>();
		// Collects AsyncTask runnables instead of running them, so the download waits until the
		// test starts it.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		SERVER.setDynamicLounge(true);
		final DashBoardActivity_ lobby;
		try {
			lobby = openLoadedLobby("dynamic@example.com");
		} finally {
			// The dynamic lounge is offered only for this load; the finally turns it off even if
			// opening fails.
			SERVER.setDynamicLounge(false);
		}
		// The lobby opens on index 8, the ninth page, where the egg stands in for lounge 9.
		assertEquals(8, ((ViewPager) lobby.findViewById(R.id.pager)).getCurrentItem());
		// The egg page carries lounge_id 0 and must show 0% and its animated view before the
		// download is released.
		waitWhileTimePasses(() -> loungePage(lobby, 0) != null && "0%".equals(
				((TextView) loungePage(lobby, 0).findViewById(com.drabenex.R.id.loading_percent)).getText().toString())
				&& loungePage(lobby, 0).findViewWithTag(DynamicContentManager.ANIMATED_VIEW_TAG) != null);
		assertEquals(1, downloads.size());

		// Runs the held task on its own thread, off the main looper, while the wait below keeps
		// the clock moving.
		new Thread(downloads.get(0)).start();
		waitWhileTimePasses(() -> loungePage(lobby, 9) != null
				&& loungePage(lobby, 9).findViewWithTag(DynamicContentManager.ANIMATED_VIEW_TAG) != null);
		View lounge = loungePage(lobby, 9);
		assertEquals(480, ((BitmapDrawable) ((ImageView) lounge.findViewById(R.id.background_image)).getDrawable()).getBitmap().getWidth());
		// Files are unpacked into a folder named after the lounge id under the external files
		// directory, and the zip is deleted afterwards.
		File folder = new File(lobby.getExternalFilesDir(null), "9");
		assertTrue(new File(folder, "font_9.otf").exists());
		assertTrue(new File(folder, "animation_9/wing_1.png").exists());
		assertFalse(new File(folder, "assets.zip").exists());
		// The title uses the Typeface that Typefaces returns for the unpacked font's path.
		assertEquals(Typefaces.get(new File(folder, "font_9.otf").getPath()),
				((TextView) lounge.findViewById(com.drabenex.R.id.theme_name_textview)).getTypeface());
	}
}
