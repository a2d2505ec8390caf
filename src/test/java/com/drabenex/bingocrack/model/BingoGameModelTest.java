/*
 * Tests BingoGameModel by building it through the model helper from a room written as JSON and
 * checking what its calls return. The tests cover line and bingo calls, called balls closing card
 * numbers, and how power-ups are chosen, matched on daub, drained and substituted.
 */
package com.drabenex.bingocrack.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The game's rules as BingoDataSource.getRoom builds the model from the server's room. */
public class BingoGameModelTest {

	/**
	 * Gson's fromJson(String) reads leniently, so the unquoted keys parse. The card count passed
	 * last is the length of the parsed cards array.
	 */
	private static BingoGameModel model(String powerUps, String cards) {
		RoomDTO room = new Gson().fromJson("{id:7, power_ups:" + powerUps + ", balls:[], cards:" + cards
				+ ", time_between_balls:4000, power_up_hits_to_use:3}", RoomDTO.class);
		return new BingoGameModel(2, room.getId(), false, "BINGO90", room.getCards(), room.getPower_ups(),
				room.getBalls(), room.getTime_between_balls(), room.getPower_up_hits_to_use(), room.getCards().length);
	}

	@Test
	public void callsAreCountedAgainstTheNumberOfCards() {
		// With two cards, a second line call is refused. A bingo call on card 2 is refused too,
		// yet both card ids 1 and 2 are listed afterwards.
		BingoGameModel game = model("[\"ME\"]", "[{id:1, card:[1,2]}, {id:2, card:[3,4]}]");
		assertTrue(game.addLineCall());
		assertFalse(game.addLineCall());
		assertTrue(game.addBingoCall(1));
		assertFalse(game.addBingoCall(2));
		assertEquals(Arrays.asList(1, 2), game.getBingosCallsCards());
	}

	@Test
	public void calledBallsCloseNumbersAndCountStuckBalls() {
		// The -1 cell never counts as an open number. Of the called balls only 9 is on the card,
		// so only 9 closes.
		BingoGameModel game = model("[\"ME\"]", "[{id:1, card:[5,-1,9,12]}]");
		assertEquals(Arrays.asList("5", "9", "12"), game.getCards()[0].getAvailablePowerUpNumbers());
		game.setCalledBalls(new String[] {"9"});
		game.setCalledBalls(new String[] {"40", "9"});
		game.setCalledBalls(new String[] {"44", "41", "40", "9"});
		game.setCalledBalls(new String[] {"45", "44", "41", "40", "9"});
		assertEquals(Arrays.asList("5", "12"), game.getCards()[0].getAvailablePowerUpNumbers());
		// the jump from 2 to 4 balls is seen one update late
		assertEquals(1, game.getStuckBallsAmount());
		assertTrue(game.powerUpEnoughNumbers());
	}

	@Test
	public void powerUpTakesAnOpenNumberOfTheCardAndIsFoundOnDaub() {
		BingoGameModel game = model("[\"ME\", \"DME\"]", "[{id:1, card:[5,6]}, {id:2, card:[7,8,9]}]");
		// Ball 8 is closed first, so card 2's single ME number must be 7 or 9.
		game.setCalledBalls(new String[] {"8"});
		List<String> numbers = game.chooseRandomPowerUpNumber(2);
		assertEquals(1, numbers.size());
		assertTrue(Arrays.asList("7", "9").contains(numbers.get(0)));
		assertEquals("ME", game.checkPowerUp(2, numbers.get(0)));
		assertNull(game.checkPowerUp(1, numbers.get(0)));
		assertFalse(game.getCards()[1].getAvailablePowerUpNumbers().contains(numbers.get(0)));
		// The used power-ups are handed over once; the second read is empty.
		assertEquals(1, game.getAndCleanUsedPowerUps().size());
		assertTrue(game.getAndCleanUsedPowerUps().isEmpty());

		// The next power-up, DME, picks two distinct numbers of card 1, and after the daub neither
		// stays open.
		game.selectNextPowerUp();
		List<String> two = game.chooseRandomPowerUpNumber(1);
		assertEquals(2, two.size());
		assertNotEquals(two.get(0), two.get(1));
		assertEquals("DME", game.checkPowerUp(1, two.get(1)));
		assertTrue(game.getCards()[0].getAvailablePowerUpNumbers().isEmpty());
	}

	@Test
	public void unsupportedPowerUpBecomesCoinsOrXpAndStays() {
		// The type XX is swapped for COE or XPE, and the choice then stays fixed across reads.
		BingoGameModel game = model("[\"XX\"]", "[{id:1, card:[5]}]");
		String chosen = game.getCurrentPowerUp();
		assertTrue(chosen.equals(BingoGameModel.COE) || chosen.equals(BingoGameModel.XPE));
		assertEquals(chosen, game.getCurrentPowerUp());
	}
}
