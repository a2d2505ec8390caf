/*
 * Uses the data source and the events socket directly, without screens, as the lobby and the
 * waiting room do. After a guest login and a dashboard load, joining the first lounge's room is
 * expected to connect the socket. Listeners are registered before the join and store each game
 * status, ball list and chat message in AtomicReferences, which the waitUntil conditions then
 * poll. The test sends a chat message, waits for its echo and for at least two balls, and
 * disconnects.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenex.bingocrack.datasource.BingoDataSource_;
import com.drabenex.bingocrack.datasource.dto.ChatMessageSDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.drabenex.bingocrack.datasource.dto.SocialUserSDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The data source and the events socket as the lobby and the waiting room use them. */
public class EventsTest extends AppTestCase {

	@Test
	public void joiningARoomConnectsItsEventsSocket() throws Exception {
		LoginDataSource_.getInstance_(mApp).loginAsGuest();
		BingoDataSource_ bingo = BingoDataSource_.getInstance_(mApp);
		DashboardDTO lobby = bingo.getDashboard(false);
		assertTrue(lobby.getTickets() > 0);

		final BingoEventsManager events = BingoEventsManager_.getInstance_(mApp);
		final AtomicReference<GameStatusDTO> status = new AtomicReference<GameStatusDTO>();
		final AtomicReference<String[]> balls = new AtomicReference<String[]>();
		final AtomicReference<ChatMessageSDTO> chat = new AtomicReference<ChatMessageSDTO>();
		// Registered before getRoom so that no event the server sends right after the connection
		// is missed.
		events.register(status::set, BingoEventsManager.GAME_STATUS);
		events.register(balls::set, BingoEventsManager.NEW_BALL);
		events.register(chat::set, BingoEventsManager.CHAT_MESSAGES);

		// One card of the 75-ball type, which the game status later reports as a total of one
		// card.
		RoomDTO room = bingo.getRoom(lobby.getLounges().get(0).getId(), false, 1, "BINGO75");
		waitUntil(events::isConnected);
		SocialUserSDTO me = new SocialUserSDTO();
		me.setId(7);
		me.setUsername("Ann");
		// The chat user is registered before any message is sent; the echoed message is expected
		// to carry this username back.
		events.registerChatUser(me);
		waitUntil(() -> status.get() != null);
		assertEquals(1, status.get().getTotal_cards());

		ChatMessageSDTO message = new ChatMessageSDTO();
		message.setUser(me);
		message.setMessage("hello");
		assertTrue(events.sendMessage(message));
		waitUntil(() -> chat.get() != null);
		assertEquals("hello", chat.get().getMessage());
		assertEquals("Ann", chat.get().getUser().getUsername());

		waitUntil(() -> balls.get() != null && balls.get().length >= 2);
		// The model's cards must match those of the room reply, so joining fills the model the
		// game screens read.
		assertEquals(room.getCards().length, bingo.getBingoModel().getCards().length);
		// Closes the socket so that its callbacks don't reach the next test's Application;
		// AppTestCase drops the singletons afterwards.
		events.disconnect();
	}
}
