package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drabenex.bingocrack.datasource.BingoDataSource_;
import com.drabenex.bingocrack.datasource.SocketChat_;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager_;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.board.Bingo75Model;
import com.drabenex.bingocrack.sounds.SoundManager_;
import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.choosetype.ChooseTypeFragment;
import com.drabenex.bingocrack.ui.dashboard.choosetype.TipAcceptCancelDialogFragment;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager_;
import com.drabenex.bingocrack.ui.dashboard.waitgame.WaitGameFragment;
import com.drabenex.bingocrack.ui.game.AutofillPopupFragment;
import com.drabenex.bingocrack.ui.game.GameActivity_;
import com.drabenex.bingocrack.ui.game.board.BaseBoardView;
import com.drabenex.bingocrack.ui.game.board.BingoBoardView;
import com.drabenex.bingocrack.ui.game.levelup.LevelUpFragment;
import com.drabenex.bingocrack.ui.game.ranking.RankingFragment;
import com.drabenex.bingocrack.ui.game.rewards.RewardsFragment;
import com.drabenex.bingocrack.ui.gifting.GetMoreTicketsDialogFragment;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Playing a game, from a logged-in player's lobby: the type chooser, the waiting room, the game
 * with its boards, calls, power-ups, autodaub and chat, leaving, and the screens after the game.
 */
public class GameTest extends AppTestCase {

	/**
	 * The player's id on the server, set in lobby(); the tests read server balances with it.
	 */
	private long mUserId;
	/**
	 * Kept so that game() can pause and stop the lobby and backToLobby() can restart it, as the
	 * system does while another screen covers it.
	 */
	private ActivityController<DashBoardActivity_> mLobby;
	/**
	 * The intent that started the game, handed back with the result so the lobby's result handling
	 * can match the request.
	 */
	private Intent mGameIntent;

	/**
	 * Infinite view animations would otherwise run frame after frame inside one idle(). The server
	 * deals the same cards and balls each run.
	 */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
		// An offered daily bonus would be the lobby's first started activity, and game() would
		// take it for the game.
		SERVER.setDailyBonusOffered(false);
		SERVER.setRandomSeed(17);
	}

	@After
	public void closeTheRoom() {
		// Disconnecting stops the room's events from reaching the next test. The three server
		// values go back to the ones AppTestCase's startServer sets.
		BingoEventsManager_.getInstance_(mApp).disconnect();
		SERVER.setSecondsToStart(1);
		SERVER.setBallIntervalMs(300);
		SERVER.setMinPlayers(1);
	}

	/** Like waitUntil, but the main looper's clock follows the real one, so timers and animations run. */
	private static void play(Callable<Boolean> condition) throws Exception {
		// The limit is 20 s, longer than AppTestCase's 15 s, because one wait can span a countdown
		// and many ball intervals.
		long end = System.currentTimeMillis() + 20000;
		long last = System.currentTimeMillis();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			long now = System.currentTimeMillis();
			// The clock moves by the real time since the last turn, at least 1 ms. For example, a
			// turn that took 12 ms moves it 12 ms, so a 300 ms ball interval on the server matches
			// about 300 ms of app time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
			last = now;
			Thread.sleep(10);
		}
	}

	/**
	 * A player who logged in with the app's own login (so the session is stored as the app stores
	 * it), has played before (the tutorial is not due) and opens the app: the lobby with its lounges.
	 */
	private DashBoardActivity_ lobby(String email) throws Exception {
		return lobby(email, 200, 15);
	}

	private DashBoardActivity_ lobby(String email, int coins, int tickets) throws Exception {
		mUserId = SERVER.addUser(email, "secret1");
		SERVER.setBalance(mUserId, coins, tickets);
		LoginDataSource_.getInstance_(mApp).login(email, "secret1");
		TutorialManager tutorial = TutorialManager_.getInstance_(mApp);
		// A saved date and one game played make the tutorial not due, so the lobby's first started
		// activity can only be the game.
		tutorial.saveDate(mApp);
		tutorial.incrementGamesPlayed(mApp);
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		mLobby = Robolectric.buildActivity(DashBoardActivity_.class, nextStartedActivity(splash)).setup();
		final DashBoardActivity_ lobby = mLobby.get();
		// The lobby is ready once the play button exists and the loading dialog is gone; a click
		// made earlier would land on the loading state.
		play(() -> lobby.findViewById(R.id.play_button) != null
				&& lobby.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
		return lobby;
	}

	private static Fragment current(FragmentActivity activity) {
		// The fragment in mainContent, the container in which both the lobby and the game screen
		// swap their screens.
		return activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
	}

	private static DialogFragment dialog(FragmentActivity activity, String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Plays the first lounge: picks the type, the cards and autodaub on the chooser and presses play. */
	private static void choose(final DashBoardActivity_ lobby, int type, int cards, boolean autodaub) throws Exception {
		click(lobby, R.id.play_button);
		// Type and card clicks made before the chooser is resumed would miss its views.
		play(() -> current(lobby) instanceof ChooseTypeFragment && current(lobby).isResumed());
		click(lobby, type);
		click(lobby, cards);
		// Each click on the container toggles autodaub, so it is clicked only when the checkbox
		// differs from the wanted state.
		if (((CheckBox) lobby.findViewById(R.id.autodaub_checkbox)).isChecked() != autodaub) {
			click(lobby, R.id.autodab_container);
		}
		click(lobby, R.id.play_button);
	}

	/** The game screen the waiting room opens on game_start; the lobby goes to the background. */
	private GameActivity_ game() throws Exception {
		final DashBoardActivity_ lobby = mLobby.get();
		// The game starts only on the server's game_start, possibly after several countdowns.
		// Peeking leaves the intent in place for nextStartedActivity to take.
		play(() -> shadowOf(lobby).peekNextStartedActivity() != null);
		mGameIntent = nextStartedActivity(lobby);
		assertEquals(GameActivity_.class.getName(), mGameIntent.getComponent().getClassName());
		// The lobby is paused and stopped before the game is built, the order the system uses for
		// an activity that another one covers.
		mLobby.pause().stop();
		return Robolectric.buildActivity(GameActivity_.class, mGameIntent).setup().get();
	}

	/** The game screen has closed: its result goes to the lobby, which comes back to the front. */
	private void backToLobby(GameActivity_ game) {
		assertTrue(game.isFinishing());
		// The game's result code, set by the button that closed it, goes to the lobby's result
		// handling, which decides where the lobby goes next.
		shadowOf(mLobby.get()).receiveResult(mGameIntent, shadowOf(game).getResultCode(), null);
		mLobby.restart().resume();
		// Runs what the lobby posted while handling the result and resuming.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BingoGameModel model() {
		// The model held by the data source; the tests expect it to be null once the room has been
		// left.
		return BingoDataSource_.getInstance_(mApp).getBingoModel();
	}

	private static List<ToggleButton> tiles(Activity activity, int container) {
		final List<ToggleButton> tiles = new ArrayList<ToggleButton>();
		BaseBoardView board = (BaseBoardView) activity.findViewById(container).findViewById(R.id.board);
		// runOnEachItem visits every tile of the board, so the list also holds tiles with blank
		// text.
		board.runOnEachItem(tiles::add);
		return tiles;
	}

	private static ToggleButton tile(Activity activity, int container, String number) {
		for (ToggleButton tile : tiles(activity, container)) {
			if (tile.getText().toString().equals(number)) {
				return tile;
			}
		}
		// null when no tile carries the number, meaning the number is not on that board.
		return null;
	}

	/** Daubs on the card every called number not daubed yet, as a player tapping the tiles. */
	private void daubCalled(Activity game, int container) {
		// Called balls arrive as strings and are matched against the tiles' text.
		Set<String> called = new HashSet<String>(Arrays.asList(model().getCalledBalls()));
		for (ToggleButton tile : tiles(game, container)) {
			// Checked tiles are skipped because performClick would toggle them back off.
			if (called.contains(tile.getText().toString()) && !tile.isChecked()) {
				tile.performClick();
			}
		}
	}

	private static Set<String> daubs(Activity game, int container) {
		return new HashSet<String>(Arrays.asList(((BingoBoardView) game.findViewById(container).findViewById(R.id.board)).getDaubs()));
	}

	/** Whether the card's daubs (the free centre counts) make a 75-ball bingo: a row, column, diagonal or the corners. */
	private static boolean hasBingo(Activity game, int container, CardDTO card) {
		Set<String> daubs = daubs(game, container);
		// The card holds 25 cells read in rows of five, with -1 for the free centre. For i = 2 the
		// two shapes are cells 2, 7, 12, 17, 22 and cells 10 to 14.
		int[] cells = card.getCard();
		List<int[]> shapes = new ArrayList<int[]>();
		for (int i = 0; i < 5; i++) {
			shapes.add(new int[] {i, 5 + i, 10 + i, 15 + i, 20 + i});
			shapes.add(new int[] {5 * i, 5 * i + 1, 5 * i + 2, 5 * i + 3, 5 * i + 4});
		}
		// The two diagonals share the centre cell 12.
		shapes.add(new int[] {0, 6, 12, 18, 24});
		shapes.add(new int[] {4, 8, 12, 16, 20});
		// The four corners count as a shape of their own, with only four cells.
		shapes.add(new int[] {0, 4, 20, 24});
		for (int[] shape : shapes) {
			boolean full = true;
			for (int index : shape) {
				// A -1 cell always counts as daubed; any single undaubed cell makes the shape not
				// full.
				full &= cells[index] == -1 || daubs.contains(String.valueOf(cells[index]));
			}
			if (full) {
				return true;
			}
		}
		return false;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static HttpURLConnection post(String path, String json, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.getBaseUrl() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
		return connection;
	}

	/** A player on another device logs in and sits down in the first lounge's waiting room. */
	private static void otherPlayerJoins(String email, int cards, String bingoType) throws Exception {
		long id = SERVER.addUser(email, "secret1");
		// The session cookie is the Set-Cookie header up to its first semicolon, which drops
		// attributes such as the path.
		String cookie = post("/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null)
				.getHeaderField("Set-Cookie").split(";")[0];
		// Lounge 1 is the lounge the app plays through choose(); the other player sits in it
		// without autodaub.
		post("/users/" + id + "/lounges/1/rooms", "{\"cards_quantity\":" + cards + ",\"bingo_type\":\"" + bingoType
				+ "\",\"autodaub\":false}", cookie);
	}

	/** Another player's events socket in the room, as that player's app opens it. */
	private Socket otherPlayersSocket() throws Exception {
		IO.Options options = new IO.Options();
		// forceNew gives this socket its own connection instead of the app's connection in the
		// same JVM, so the server sees two players.
		options.forceNew = true;
		// The namespace is "/room" followed by the room id in the app's model, so this socket
		// joins the player's room.
		Socket socket = IO.socket("http://127.0.0.1:" + SERVER.getEventsPort() + "/room" + model().getRoomId(), options);
		socket.connect();
		return socket;
	}

	private static JSONObject chat(long userId, String username, String message) throws Exception {
		return new JSONObject().put("message", message)
				.put("user", new JSONObject().put("id", userId).put("username", username));
	}

	// the type chooser

	@Test
	public void choosingTheOptionsJoinsARoom() throws Exception {
		final DashBoardActivity_ lobby = lobby("j17@example.com");
		choose(lobby, R.id.bingo_type_90, R.id.cards_number_2, true);
		// Both the waiting room and the socket are awaited, because the model and the socket are
		// set up when the room is joined.
		play(() -> current(lobby) instanceof WaitGameFragment && BingoEventsManager_.getInstance_(mApp).isConnected());

		// the first lounge: a card costs 1 ticket, autodaub for two cards 18 coins
		assertEquals(15 - 2, SERVER.getTickets(mUserId));
		assertEquals(200 - 18, SERVER.getCoins(mUserId));
		assertEquals("BINGO90", model().getBingoType());
		assertEquals(2, model().getCards().length);
		assertTrue(model().isAutodaub());
	}

	@Test
	public void tooFewTicketsOrCoinsStopThePlayButton() throws Exception {
		// 5 coins and 1 ticket: two cards need two tickets, so the tickets dialog comes first.
		final DashBoardActivity_ lobby = lobby("j17b@example.com", 5, 1);

		choose(lobby, R.id.bingo_type_75, R.id.cards_number_2, false);
		play(() -> dialog(lobby, "not_enough_tickets_dialog") instanceof GetMoreTicketsDialogFragment);
		dialog(lobby, "not_enough_tickets_dialog").dismiss();

		// With one card the ticket is enough, but the test expects the coins dialog at 5 coins,
		// with the ticket not spent yet.
		click(lobby, R.id.cards_number_1);
		click(lobby, R.id.play_button);
		play(() -> dialog(lobby, "coins_dialog") != null);
		assertTrue(dialog(lobby, "coins_dialog") instanceof TipAcceptCancelDialogFragment);
		assertEquals(1, SERVER.getTickets(mUserId));

		// "no thanks" plays all the same
		dialog(lobby, "coins_dialog").getDialog().findViewById(R.id.cancel_button).performClick();
		// Declining the coins offer still goes on to the waiting room, where the only ticket is
		// then spent.
		play(() -> current(lobby) instanceof WaitGameFragment && SERVER.getTickets(mUserId) == 0);
	}

	// the waiting room

	@Test
	public void theWaitingRoomCountsDownAndOpensTheGameOnGameStart() throws Exception {
		// With a 2 s countdown and two players needed, the label shows 1 and then 0, and a lone
		// player then sees the countdown restart.
		SERVER.setSecondsToStart(2);
		SERVER.setMinPlayers(2);
		final DashBoardActivity_ lobby = lobby("j18@example.com");
		choose(lobby, R.id.bingo_type_75, R.id.cards_number_1, false);
		play(() -> current(lobby) instanceof WaitGameFragment);
		final View waiting = current(lobby).getView();
		play(() -> "1".equals(text(waiting, R.id.seconds_textview)));
		play(() -> "0".equals(text(waiting, R.id.seconds_textview)));

		// alone in the room: the server restarts the countdown
		play(() -> lobby.getString(R.string.not_enough_players).equals(text(waiting, R.id.not_enough_players_textview)));
		// The other player brings 2 cards, so the room counts 2 players and 3 cards (1 + 2).
		otherPlayerJoins("j18.other@example.com", 2, "BINGO75");
		play(() -> "2".equals(text(waiting.findViewById(R.id.players_info), R.id.item_info_number))
				&& "3".equals(text(waiting.findViewById(R.id.cards_info), R.id.item_info_number)));

		GameActivity_ game = game();
		// The game screen shows the same totals as the waiting room had.
		assertEquals("2", text(game.findViewById(android.R.id.content), R.id.total_players_label));
		assertEquals("3", text(game.findViewById(android.R.id.content), R.id.total_cards_label));
	}

	@Test
	public void leavingTheWaitingRoomGivesTheTicketsBack() throws Exception {
		SERVER.setMinPlayers(2);
		final DashBoardActivity_ lobby = lobby("j18b@example.com");
		choose(lobby, R.id.bingo_type_90, R.id.cards_number_1, false);
		// One card costs one ticket, so 15 becomes 14 once the room is joined. Leaving must bring
		// the count back to 15.
		play(() -> current(lobby) instanceof WaitGameFragment && SERVER.getTickets(mUserId) == 14);

		click(lobby, R.id.lobby_button);
		play(() -> current(lobby) instanceof DashBoardFragment && SERVER.getTickets(mUserId) == 15);
		// Leaving clears the model and closes the socket, so nothing of the room is left behind.
		assertNull(model());
		assertFalse(BingoEventsManager_.getInstance_(mApp).isConnected());
	}

	@Test
	public void afterACountdownRestartLeavingTheWaitingRoomStillGivesTheTicketsBack() throws Exception {
		// A 4 s countdown with two players needed makes the not-enough-players notice animate once
		// the countdown restarts. The test waits for that animation to end so that the leave
		// happens after a restart.
		SERVER.setSecondsToStart(4);
		SERVER.setMinPlayers(2);
		final DashBoardActivity_ lobby = lobby("j18c@example.com");
		choose(lobby, R.id.bingo_type_90, R.id.cards_number_1, false);
		play(() -> current(lobby) instanceof WaitGameFragment && SERVER.getTickets(mUserId) == 14);
		final View notice = current(lobby).getView().findViewById(R.id.not_enough_players_textview);
		play(() -> notice.getAnimation() != null);
		play(() -> notice.getAnimation().hasEnded());

		click(lobby, R.id.lobby_button);
		play(() -> current(lobby) instanceof DashBoardFragment && SERVER.getTickets(mUserId) == 15);
	}

	// called balls and daubs

	@Test
	public void calledBallsShowOnTheBoardsAndACalledNumberCanBeDaubed() throws Exception {
		// Balls come 700 ms apart, slowly enough to check the latest two before a third arrives.
		SERVER.setBallIntervalMs(700);
		lobby("j19@example.com");
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> model().getCalledBalls() != null && model().getCalledBalls().length >= 2
				&& calledTile(game) != null);

		String[] called = model().getCalledBalls();
		// The assertions treat called[0] as the newest ball, shown on the last-ball view, and
		// called[1] as the one before it, in the animation view.
		assertEquals(called[0], text(game.findViewById(R.id.last_ball), R.id.ball_number));
		assertEquals(called[1], text(game.findViewById(R.id.last_ball_animation), R.id.ball_number));
		Bingo75Model board = new Bingo75Model();
		// On the board of all numbers the newest ball gets the last-number colour, and the one
		// before it gets its own number's colour.
		assertEquals(board.getColorForLastNumber(),
				((ColorDrawable) tile(game, R.id.board_numbers, called[0]).getBackground()).getColor());
		assertEquals(board.getColorForNumber(Integer.parseInt(called[1])),
				((ColorDrawable) tile(game, R.id.board_numbers, called[1]).getBackground()).getColor());
		// mNumberToPlay is declared in the superclass of the generated SoundManager_ and is read
		// by reflection; it must hold the newest ball.
		Field spoken = SoundManager_.getInstance_(mApp).getClass().getSuperclass().getDeclaredField("mNumberToPlay");
		spoken.setAccessible(true);
		assertEquals(Integer.parseInt(called[0]), spoken.getInt(SoundManager_.getInstance_(mApp)));

		ToggleButton daubed = calledTile(game);
		daubed.performClick();
		assertTrue(daubed.isChecked());
		// A daubed called number is disabled so it can't be undaubed, while an uncalled one stays
		// enabled and may be toggled again.
		assertFalse(daubed.isEnabled());

		// a number not called yet stays open to change
		ToggleButton early = uncalledTile(game);
		early.performClick();
		assertTrue(early.isChecked());
		assertTrue(early.isEnabled());
	}

	private ToggleButton calledTile(Activity game) {
		List<String> called = Arrays.asList(model().getCalledBalls());
		for (ToggleButton tile : tiles(game, R.id.board_first_container)) {
			if (called.contains(tile.getText().toString()) && !tile.isChecked()) {
				return tile;
			}
		}
		return null;
	}

	private ToggleButton uncalledTile(Activity game) {
		List<String> called = Arrays.asList(model().getCalledBalls());
		for (ToggleButton tile : tiles(game, R.id.board_first_container)) {
			// Tiles with blank text are skipped, since they hold no number to daub.
			if (tile.getText().length() > 0 && !called.contains(tile.getText().toString()) && !tile.isChecked()) {
				return tile;
			}
		}
		return null;
	}

	// calls

	@Test
	public void aGoodBingoScoresAndLocksThatCard() throws Exception {
		// Balls 150 ms apart bring a bingo within the 20 s limit of play().
		SERVER.setBallIntervalMs(150);
		lobby("j20@example.com");
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_2, false);
		final GameActivity_ game = game();
		final CardDTO first = model().getCards()[0];
		// Every turn daubs the called numbers on the first card until that card has a bingo; the
		// second card is never touched.
		play(() -> {
			if (model().getCalledBalls() != null) {
				daubCalled(game, R.id.board_first_container);
			}
			return hasBingo(game, R.id.board_first_container, first);
		});

		click(game, R.id.bingo_button);
		// All tiles of the first card becoming disabled is the sign that the bingo was accepted.
		play(() -> locked(game, R.id.board_first_container));
		assertEquals(game.getString(R.string.hit_bingo).toUpperCase(), text(game.findViewById(R.id.board_first_container), R.id.board_first_result));
		assertEquals(1, model().getBingosCalls());
		// The second card stays open because a bingo locks only the card it was called on.
		assertFalse(locked(game, R.id.board_second_container));
		play(() -> game.findViewById(R.id.winner_1).getVisibility() == View.VISIBLE);
		// The winner's name is the email's part before the @.
		assertEquals("j20", text(game.findViewById(R.id.winner_1), R.id.username));
		assertFalse(game.isFinishing());
	}

	@Test
	public void aGoodLineInNinetyBallsMarksItAndTheGameGoesOn() throws Exception {
		SERVER.setBallIntervalMs(150);
		lobby("j20c@example.com");
		choose(mLobby.get(), R.id.bingo_type_90, R.id.cards_number_1, true);
		final GameActivity_ game = game();
		// A 90-ball card holds 27 cells stored column by column, three per column, so a cell sits
		// at column * 3 + row; row 1 of column 4 is cells[13].
		final int[] cells = model().getCards()[0].getCard();
		play(() -> {
			Set<String> daubs = daubs(game, R.id.board_first_container);
			for (int row = 0; row < 3; row++) {
				boolean full = true;
				for (int column = 0; column < 9; column++) {
					int cell = cells[column * 3 + row];
					full &= cell == -1 || daubs.contains(String.valueOf(cell));
				}
				if (full) {
					return true;
				}
			}
			return false;
		});

		click(game, R.id.line_button);
		play(() -> model().getLinesCalls() == 1);
		assertEquals(game.getString(R.string.hit_line).toUpperCase(), text(game.findViewById(R.id.board_first_container), R.id.board_first_result));
		// its only card has its line
		assertFalse(game.findViewById(R.id.line_button).isEnabled());
		// A line, unlike a bingo, leaves the card open for play.
		assertFalse(locked(game, R.id.board_first_container));
		assertFalse(game.isFinishing());
	}

	/**
	 * A board counts as locked when no tile is enabled; a board with no tiles counts as locked as
	 * well.
	 */
	private static boolean locked(Activity game, int container) {
		for (ToggleButton tile : tiles(game, container)) {
			if (tile.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void aFalseCallShowsTheBadCallPopupAndEndsTheGame() throws Exception {
		// With balls 1 s apart, the tile picked as uncalled is still uncalled when bingo is
		// pressed, so the call is false.
		SERVER.setBallIntervalMs(1000);
		lobby("j20b@example.com");
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> model().getCalledBalls() != null);
		ToggleButton wrong = uncalledTile(game);
		wrong.performClick();
		click(game, R.id.bingo_button);

		play(() -> shadowOf(mApp).getLatestPopupWindow() != null && shadowOf(mApp).getLatestPopupWindow().isShowing());
		PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
		GridView falseDaubs = (GridView) popup.getContentView().findViewById(R.id.gridview);
		// The bad call popup lists exactly the one false daub, shown with that tile's number.
		assertEquals(1, falseDaubs.getAdapter().getCount());
		assertEquals(wrong.getText().toString(), text(falseDaubs.getAdapter().getView(0, null, falseDaubs), R.id.toggle_button));
		assertFalse(wrong.isEnabled());

		popup.dismiss();
		// After the popup the game ends on the rewards screen with the game-over title.
		play(() -> current(game) instanceof RewardsFragment);
		assertEquals(game.getString(R.string.game_over).toUpperCase(), text(current(game).getView(), R.id.result_title));
	}

	// power-ups

	@Test
	public void aFullPowerUpBarUsesThePowerUp() throws Exception {
		SERVER.setBallIntervalMs(400);
		lobby("j21@example.com");
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> {
			if (model().getCalledBalls() != null) {
				daubCalled(game, R.id.board_first_container);
			}
			// Each daub fills the power-up bar; once the counter reaches the number of hits
			// needed, the power-up can be used.
			return model().getPowerUpProgressBarCounter() == model().getPowerUpHitToUse();
		});
		assertEquals(View.VISIBLE, game.findViewById(R.id.power_up_coins_price).getVisibility());

		String type = model().getCurrentPowerUp();
		// The price for this type with one card in lounge 1; it must be more than zero for the
		// checks on charging to mean anything.
		int cost = BingoDataSource_.getInstance_(mApp).getLoungeById(1).getPowerUpCost(type, 1);
		assertTrue(cost > 0);
		click(game, R.id.power_up_view);
		// The cached balance drops at once; the server's balance drops only after leave().
		assertEquals(200 - cost, BingoDataSource_.getInstance_(mApp).getLoungesCache().getCoins());
		assertEquals(1, model().getAllUsedPowerUps().size());
		assertEquals(type, model().getAllUsedPowerUps().get(0).getPower_up());
		// Only these two types are checked for daubs; for them, every number the power-up names
		// must now be daubed on the card.
		if (type.equals("ME") || type.equals("DME")) {
			for (String number : model().getAllUsedPowerUps().get(0).getNumbers()) {
				assertTrue(tile(game, R.id.board_first_container, number).isChecked());
			}
		}

		// the next request to the server carries it, and the server charges it
		leave(game);
		play(() -> SERVER.getCoins(mUserId) == 200 - cost);
	}

	private void leave(final GameActivity_ game) throws Exception {
		// Back opens the exit dialog; accepting it makes the game finish.
		game.onBackPressed();
		play(() -> dialog(game, "exit_game_dialog") != null);
		dialog(game, "exit_game_dialog").getDialog().findViewById(R.id.accept_button).performClick();
		play(() -> game.isFinishing());
	}

	// autodaub in the game

	@Test
	public void buyingAutodaubInTheGameDaubsEveryCalledNumber() throws Exception {
		SERVER.setBallIntervalMs(300);
		lobby("j22@example.com");
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> model().getCalledBalls() != null && calledTile(game) != null);

		Set<String> called = new HashSet<String>(Arrays.asList(model().getCalledBalls()));
		// The called numbers were captured before the click, so only numbers called by then are
		// expected to be daubed.
		click(game, R.id.button_auto_daub);
		// the first lounge's in-game autodaub costs 5 coins for one card
		assertEquals(200 - 5, BingoDataSource_.getInstance_(mApp).getLoungesCache().getCoins());
		List<String> daubed = new ArrayList<String>();
		for (ToggleButton tile : tiles(game, R.id.board_first_container)) {
			if (called.contains(tile.getText().toString())) {
				assertTrue(tile.isChecked());
				daubed.add(tile.getText().toString());
			}
		}
		// The autodaub popup lists the numbers it daubed, which are the called numbers found on
		// the card.
		play(() -> dialog(game, AutofillPopupFragment.GAMEPLAY_AUTODAUB_POPUP) != null);
		GridView balls = (GridView) dialog(game, AutofillPopupFragment.GAMEPLAY_AUTODAUB_POPUP)
				.getView().findViewById(R.id.custom_dark_popup_gridview);
		assertEquals(daubed.size(), balls.getAdapter().getCount());
		assertEquals(1, model().getAllUsedAutodaubIngameHits());
		// The popup closes by itself; waiting for it checks that it doesn't stay open.
		play(() -> dialog(game, AutofillPopupFragment.GAMEPLAY_AUTODAUB_POPUP) == null);
	}

	// chat

	@Test
	public void chatInTheWaitingRoomAndTheGameAndMuteAPlayer() throws Exception {
		SERVER.setMinPlayers(2);
		final DashBoardActivity_ lobby = lobby("j23@example.com");
		choose(lobby, R.id.bingo_type_75, R.id.cards_number_1, false);
		// The chat can be opened only once the socket chat is ready, after the room is joined.
		play(() -> current(lobby) instanceof WaitGameFragment && SocketChat_.getInstance_(mApp).isReady());

		click(lobby, R.id.button_socket_chat);
		play(() -> lobby.getSupportFragmentManager().findFragmentByTag("SocketChatFragment") != null);
		final ListView messages = (ListView) lobby.findViewById(R.id.chat_list);
		say(lobby, "hello");
		// The test expects two list items once the first message has been sent.
		play(() -> messages.getAdapter().getCount() == 2);

		Socket rita = otherPlayersSocket();
		final List<Object> ritaSees = new ArrayList<Object>();
		// Records what the other socket receives, to show that muting affects only this player's
		// list.
		rita.on("chat_msg", args -> ritaSees.add(args[0]));
		play(() -> rita.connected());
		rita.emit("chat", chat(999, "Rita", "hi all"));
		play(() -> messages.getAdapter().getCount() == 3);
		assertEquals("Rita", text(messages.getAdapter().getView(2, null, messages), R.id.title));

		// tapping Rita's avatar offers to mute her
		messages.getAdapter().getView(2, null, messages).findViewById(R.id.image_switcher).performClick();
		play(() -> lobby.getSupportFragmentManager().findFragmentByTag("CONFIRM") != null);
		((AlertDialog) dialog(lobby, "CONFIRM").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the mute, the other socket still gets the message back, yet the list grows only by
		// the player's own reply: 4 items, not 5.
		rita.emit("chat", chat(999, "Rita", "anyone?"));
		play(() -> ritaSees.size() == 2);
		say(lobby, "bye");
		play(() -> messages.getAdapter().getCount() == 4);
		assertEquals("bye", text(messages.getAdapter().getView(3, null, messages), R.id.message));
		rita.disconnect();

		// the same chat goes on in the game
		SERVER.setMinPlayers(1);
		// The minimum player count has been set back to 1, so the game starts without the other
		// player.
		final GameActivity_ game = game();
		click(game, R.id.button_socket_chat);
		play(() -> game.getSupportFragmentManager().findFragmentByTag("SocketChatFragment") != null);
		final ListView inGame = (ListView) game.findViewById(R.id.chat_list);
		// The game's chat shows the four messages from the waiting room.
		assertEquals(4, inGame.getAdapter().getCount());
		say(game, "good luck");
		play(() -> inGame.getAdapter().getCount() == 5);
	}

	private static void say(Activity activity, String message) {
		((EditText) activity.findViewById(R.id.input_message)).setText(message);
		click(activity, R.id.btn_send);
	}

	// leaving

	@Test
	public void leavingAGameDropsTheRoomAndGoesBackToTheLobby() throws Exception {
		final DashBoardActivity_ lobby = lobby("j24@example.com");
		choose(lobby, R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> model().getCalledBalls() != null);

		// cancel keeps playing
		game.onBackPressed();
		play(() -> dialog(game, "exit_game_dialog") != null);
		dialog(game, "exit_game_dialog").getDialog().findViewById(R.id.cancel_button).performClick();
		play(() -> dialog(game, "exit_game_dialog") == null);
		assertFalse(game.isFinishing());

		leave(game);
		// Leaving clears the model and closes the socket before the game screen has finished.
		assertNull(model());
		assertFalse(BingoEventsManager_.getInstance_(mApp).isConnected());
		backToLobby(game);
		play(() -> current(lobby) instanceof DashBoardFragment);
	}

	// after the game

	@Test
	public void afterAWonGameTheRatePromptRewardsRankingAndPlayAgain() throws Exception {
		// the player has opened the app and played often enough for the rate prompt to be due
		mApp.getSharedPreferences("app_rater", Context.MODE_PRIVATE).edit().putLong("launch_count", 19).putLong("turns_played", 9).commit();
		SERVER.setBallIntervalMs(150);
		// Two players needed, so the other player's join below lets the game start.
		SERVER.setMinPlayers(2);
		final DashBoardActivity_ lobby = lobby("j25@example.com");
		choose(lobby, R.id.bingo_type_75, R.id.cards_number_1, true);
		play(() -> current(lobby) instanceof WaitGameFragment);
		otherPlayerJoins("j25.other@example.com", 1, "BINGO75");
		final GameActivity_ game = game();
		final CardDTO card = model().getCards()[0];
		// Autodaub is on for this game, so the card fills by itself and no daubing loop is needed.
		play(() -> hasBingo(game, R.id.board_first_container, card));
		click(game, R.id.bingo_button);

		play(() -> dialog(game, "rateApp") != null);
		// The second button declines the rating, which is stored as "declined" in the rater's
		// preferences.
		dialog(game, "rateApp").getDialog().findViewById(R.id.second_button).performClick();
		assertTrue(mApp.getSharedPreferences("app_rater", Context.MODE_PRIVATE).getBoolean("declined", false));
		play(() -> current(game) instanceof RewardsFragment);
		View rewards = current(game).getView();
		assertEquals(game.getString(R.string.bingo_you_won).toUpperCase(), text(rewards, R.id.result_title));
		// The result label shows first place.
		assertEquals("1\u00B0", text(rewards, R.id.result_bingo_text));
		final String xp = String.valueOf(model().getResultPlayerDTO().getWon_xp());
		// The XP label counts up; the test waits until it reaches the XP the result reports.
		play(() -> xp.equals(text(current(game).getView(), R.id.xp_per_daub_textview)));

		click(game, R.id.ranking_button);
		play(() -> current(game) instanceof RankingFragment && current(game).isResumed());
		ListView bingos = (ListView) game.findViewById(R.id.bingos_scroll);
		// The ranking lists one bingo, the player's own.
		assertEquals(1, bingos.getAdapter().getCount());
		assertEquals("j25", text(bingos.getAdapter().getView(0, null, bingos), R.id.user_name));
		// Back leaves the ranking and returns to the rewards screen.
		game.onBackPressed();
		play(() -> current(game) instanceof RewardsFragment && current(game).isResumed());

		click(game, R.id.play_again_button);
		// Play again is expected to make the lobby open the type chooser.
		backToLobby(game);
		play(() -> current(lobby) instanceof ChooseTypeFragment);
	}

	@Test
	public void aLevelUpShowsTheLevelUpScreenAfterTheRewards() throws Exception {
		lobby("j25b@example.com");
		// Starting at 49 XP, the test expects this one game to reach level 2 with a 100-coin
		// reward.
		SERVER.setXp(mUserId, 49);
		SERVER.setBallIntervalMs(700);
		choose(mLobby.get(), R.id.bingo_type_75, R.id.cards_number_1, false);
		final GameActivity_ game = game();
		play(() -> model().getCalledBalls() != null && calledTile(game) != null);
		calledTile(game).performClick();
		click(game, R.id.bingo_button);
		play(() -> shadowOf(mApp).getLatestPopupWindow() != null && shadowOf(mApp).getLatestPopupWindow().isShowing());
		// The call is a false one, so the bad call popup is dismissed before the rewards screen
		// comes.
		shadowOf(mApp).getLatestPopupWindow().dismiss();
		play(() -> current(game) instanceof RewardsFragment);

		click(game, R.id.lobby_button);
		play(() -> current(game) instanceof LevelUpFragment);
		View levelUp = current(game).getView();
		assertEquals("2", text(levelUp, R.id.reward_level));
		assertEquals("100", text(levelUp.findViewById(R.id.left_rewards_bis), R.id.reward_coins));
		click(game, R.id.ok_button);
		// OK on the level-up screen finishes the game screen.
		assertTrue(game.isFinishing());
	}
}
