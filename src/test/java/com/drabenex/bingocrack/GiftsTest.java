/*
 * Checks friends trading tickets on Facebook from the lobby: gifts and asks waiting in the inbox,
 * the accept-all button, the inbox surviving a turn or a stop, the empty inbox's friend list, and
 * asking friends when tickets run short. Each test signs a player in, places friends and gifts on
 * the fake SERVER, then clicks through the lobby's dialogs, which it finds by fragment tag. It
 * checks the outcome through SERVER counts and views. The player's id is kept in mUserId by
 * lobbyOf, so a test must call lobbyOf, directly or through giftAndAskFor, before reading mUserId.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.facebook.internal.NativeProtocol;

import org.junit.Test;

/**
 * Gifts go between friends on Facebook. The SDK's login and its game-request dialog need
 * Facebook's servers, which are not here: a test holds a token as after Facebook's login, and
 * answers the SDK's dialog (FacebookActivity) with the result that activity would give.
 */
public class GiftsTest extends AppTestCase {

	private long mUserId;

	private DashBoardActivity_ lobbyOf(String email) throws Exception {
		// The id is kept so that tests can read this player's tickets and unread gifts on SERVER.
		// The tests expect 11 tickets after one accepted gift.
		mUserId = loginAsReturningPlayer(email);
		SERVER.setBalance(mUserId, 200, 10);
		return openLobbyFromSplash();
	}

	private long friend(String email, String facebookId, String name) {
		// Every friend gets the same password; only the Facebook link tells the friends apart in
		// the dialogs.
		long id = SERVER.addUser(email, "secret1");
		SERVER.linkFacebook(id, facebookId, name);
		return id;
	}

	private static DialogFragment dialog(DashBoardActivity_ lobby, String tag) {
		return (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static boolean inboxListsTwoRows(DashBoardActivity_ lobby) {
		// getChildCount counts the rows the ListView has laid out, so this holds only once both
		// inbox rows are on screen, not merely once the fragment exists.
		return dialog(lobby, "inbox_dialog") != null
				&& ((ListView) dialog(lobby, "inbox_dialog").getDialog().findViewById(R.id.inbox_dialog_items)).getChildCount() == 2;
	}

	private static Dialog openInbox(final DashBoardActivity_ lobby) throws Exception {
		click(lobby, R.id.inbox_button);
		// Clicking only requests the dialog; the rows arrive later, so the wait ends once both are
		// shown.
		waitWhileTimePasses(() -> inboxListsTwoRows(lobby));
		return dialog(lobby, "inbox_dialog").getDialog();
	}

	/** A gift from Ann and an ask from Bob (Facebook ids annsId and the next) wait in the inbox; returns Bob's id. */
	private long giftAndAskFor(String email, int annsId) throws Exception {
		// Each test passes its own email and id base, so its users do not clash with another
		// test's. A base of 2001, for example, gives Ann "2001" and Bob "2002".
		long ann = friend("ann-" + email, String.valueOf(annsId), "Ann");
		long bob = friend("bob-" + email, String.valueOf(annsId + 1), "Bob");
		lobbyOf(email);
		SERVER.addGift(ann, mUserId, false);
		SERVER.addGift(bob, mUserId, true);
		// The player signs in to Facebook as "1001" after the gifts are placed, so answering Bob's
		// ask can go on to the SDK's request dialog.
		signInToFacebook("token", "1001");
		return bob;
	}

	private static String facebookScreen(DashBoardActivity_ lobby) {
		// This is the class of the next activity the lobby started; it consumes that intent.
		return nextStartedActivity(lobby).getComponent().getClassName();
	}

	/** Facebook's request dialog answers as FacebookActivity would, with the friend picked. */
	private static void answerFacebooksRequestDialog(DashBoardActivity_ lobby, String facebookId) {
		Intent request = nextStartedActivity(lobby);
		assertEquals("com.facebook.FacebookActivity", request.getComponent().getClassName());
		// The result names the request "1" and the picked friend as to[0], the shape the SDK reads
		// from its dialog's result.
		Bundle picked = new Bundle();
		picked.putString("request", "1");
		picked.putString("to[0]", facebookId);
		// receiveResult hands the wrapped result back to the lobby as the answer to the very
		// intent it started.
		shadowOf(lobby).receiveResult(request, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(request, picked, null));
	}

	@Test
	public void inboxRowsAcceptAGiftAndAnswerAFriendsAsk() throws Exception {
		long bob = giftAndAskFor("inbox@example.com", 2001);
		final DashBoardActivity_ lobby = mLobbyFromSplash.get();
		ListView rows = (ListView) openInbox(lobby).findViewById(R.id.inbox_dialog_items);
		// Row 0 must be Ann's gift; the ask tested next is expected at row 1.
		assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.inbox_item_sender_name)).getText().toString());

		final View gift = rows.getChildAt(0);
		gift.findViewById(R.id.inbox_item_accept_send_button).performClick();
		// The accept button's result shows as the row's tilt view turning visible; only then is
		// the server's count checked.
		waitWhileTimePasses(() -> gift.findViewById(R.id.inbox_item_tilt).getVisibility() == View.VISIBLE);
		// One accepted gift is worth exactly one ticket here: 11 afterwards.
		assertEquals(11, SERVER.getTickets(mUserId));

		final View ask = rows.getChildAt(1);
		ask.findViewById(R.id.inbox_item_accept_send_button).performClick();
		waitWhileTimePasses(() -> ask.findViewById(R.id.inbox_item_tilt).getVisibility() == View.VISIBLE);
		// Bob gets his ticket from the server; Facebook's request to him goes to the SDK's dialog
		assertEquals(1, SERVER.getUnreadGifts(bob));
		assertEquals("com.facebook.FacebookActivity", facebookScreen(lobby));
		// Both rows are now answered, so the player has no unread gift left.
		assertEquals(0, SERVER.getUnreadGifts(mUserId));

		// with every row answered the inbox closes, and the lobby shows the new balance
		waitWhileTimePasses(() -> dialog(lobby, "inbox_dialog") == null
				&& "11".equals(((TextView) lobby.findViewById(R.id.tickets_textview)).getText().toString()));
	}

	@Test
	public void acceptAllTakesEveryGiftAndAnswersEveryAsk() throws Exception {
		long bob = giftAndAskFor("all@example.com", 2011);
		final DashBoardActivity_ lobby = mLobbyFromSplash.get();
		// A single accept button answers both rows at once: it takes Ann's gift and sends Bob his
		// ticket.
		openInbox(lobby).findViewById(R.id.inbox_dialog_accept_button).performClick();
		// The wait covers both sides: the player's inbox emptied and Bob holding one new unread
		// gift.
		waitWhileTimePasses(() -> SERVER.getUnreadGifts(mUserId) == 0 && SERVER.getUnreadGifts(bob) == 1);
		assertEquals(11, SERVER.getTickets(mUserId));
		waitWhileTimePasses(() -> dialog(lobby, "inbox_dialog") == null);
	}

	@Test
	public void aTurnedLobbyKeepsTheOpenInboxWhichStillCloses() throws Exception {
		long bob = giftAndAskFor("turned@example.com", 3001);
		// Waiting on Bob's gift makes sure accept-all has reached the server before the lobby is
		// recreated.
		openInbox(mLobbyFromSplash.get()).findViewById(R.id.inbox_dialog_accept_button).performClick();
		waitWhileTimePasses(() -> SERVER.getUnreadGifts(bob) == 1);
		// the device turns within the two seconds before the inbox closes itself: the system
		// recreates the lobby and its dialogs
		final DashBoardActivity_ lobby = turn(mLobbyFromSplash);
		waitWhileTimePasses(() -> inboxListsTwoRows(lobby));
		// After 2.5 seconds, longer than the two the comment above allows, the recreated inbox
		// must still exist, or the next line's lookup would find no dialog.
		letTimePass(2500);
		dialog(lobby, "inbox_dialog").getDialog().findViewById(R.id.inbox_dialog_close_button).performClick();
		waitWhileTimePasses(() -> dialog(lobby, "inbox_dialog") == null);
	}

	@Test
	public void leavingTheLobbyRightAfterAcceptAllStillClosesTheInbox() throws Exception {
		long bob = giftAndAskFor("away@example.com", 3011);
		final DashBoardActivity_ lobby = mLobbyFromSplash.get();
		openInbox(lobby).findViewById(R.id.inbox_dialog_accept_button).performClick();
		waitWhileTimePasses(() -> SERVER.getUnreadGifts(bob) == 1);
		// The lobby is stopped with its state saved but not destroyed, so the same lobby instance
		// is checked again after it resumes.
		mLobbyFromSplash.pause().saveInstanceState(new Bundle()).stop();
		// The 2.5 seconds pass while the lobby is stopped.
		letTimePass(2500);
		mLobbyFromSplash.restart().start().resume();
		waitWhileTimePasses(() -> dialog(lobby, "inbox_dialog") == null);
	}

	@Test
	public void anEmptyInboxShowsFacebookFriendsAndSendsThemTickets() throws Exception {
		// Dan's Facebook id "2004" is the one Eve's friend list names and the one picked in
		// Facebook's dialog.
		long dan = friend("dan@example.com", "2004", "Dan");
		final DashBoardActivity_ lobby = lobbyOf("empty@example.com");
		SERVER.addFacebookAccount("friends-token", "1004", "Eve", "eve@example.com");
		SERVER.addFacebookFriend("1004", "2004", "Dan");
		signInToFacebook("friends-token", "1004");
		click(lobby, R.id.inbox_button);
		// the friends Facebook's Graph lists for the player come in before the dialog shows
		waitWhileTimePasses(() -> dialog(lobby, "empty_inbox_dialog") != null
				&& dialog(lobby, "empty_inbox_dialog").getView().getVisibility() == View.VISIBLE);
		View emptyInbox = dialog(lobby, "empty_inbox_dialog").getView();
		// With nothing to answer, the plain inbox is never added.
		assertNull(dialog(lobby, "inbox_dialog"));
		// Eve has exactly one Facebook friend, Dan, so the grid holds one entry.
		assertEquals(1, ((GridView) emptyInbox.findViewById(R.id.friends_grid_view)).getAdapter().getCount());

		emptyInbox.findViewById(R.id.empty_inbox_dialog_accept_button).performClick();
		// Accepting opens the SDK's request dialog, which picks Dan; his ticket is then expected
		// on the server.
		answerFacebooksRequestDialog(lobby, "2004");
		waitWhileTimePasses(() -> SERVER.getUnreadGifts(dan) == 1);
	}

	@Test
	public void askingFriendsForTicketsNeedsFacebookThenAsksThoseFacebookPicked() throws Exception {
		long cleo = friend("cleo@example.com", "2003", "Cleo");
		final DashBoardActivity_ lobby = lobbyOf("asker@example.com");
		click(lobby, R.id.tickets_button);
		// The 100 ms let the popup fragment be added before it is looked up.
		letTimePass(100);
		DialogFragment popup = dialog(lobby, "not_enough_tickets_dialog");
		popup.getDialog().findViewById(R.id.ask_gift).performClick();
		letTimePass(100);
		// Without a Facebook sign-in, asking for tickets opens the Facebook prompt instead of the
		// SDK's request dialog.
		assertNotNull(dialog(lobby, "facebook_ask_dialog"));

		signInToFacebook("token", "1001");
		// The same popup's button is pressed again, now signed in, and this time it must start
		// FacebookActivity.
		popup.getDialog().findViewById(R.id.ask_gift).performClick();
		answerFacebooksRequestDialog(lobby, "2003");
		waitWhileTimePasses(() -> SERVER.getUnreadGifts(cleo) == 1);
	}
}
