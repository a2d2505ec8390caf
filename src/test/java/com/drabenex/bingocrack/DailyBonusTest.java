package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.dailybonus.DailyBonusActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.shop.ShopActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DailyBonusTest extends AppTestCase {

	private long mUserId;

	@Before
	public void offerTheBonus() {
		SERVER.setDailyBonusOffered(true);
	}

	@After
	public void stopOffering() {
		SERVER.setDailyBonusOffered(false);
	}

	/** A player whose day's bonus is due starts the app: the lobby opens the daily bonus. */
	private DailyBonusActivity_ openDailyBonus(String email, int coins) throws Exception {
		mUserId = loginAsReturningPlayer(email);
		// The balance is set before the lobby opens, so the bonus screen loads these coins from
		// the server.
		SERVER.setBalance(mUserId, coins, 10);
		DashBoardActivity_ lobby = openLobbyFromSplash();
		Intent bonus = nextStartedActivity(lobby);
		// The bonus has to be the lobby's first started activity. Otherwise the test fails here,
		// at the cause, instead of at a later missing view.
		assertEquals(DailyBonusActivity_.class.getName(), bonus.getComponent().getClassName());
		return Robolectric.buildActivity(DailyBonusActivity_.class, bonus).setup().get();
	}

	private static String coins(DailyBonusActivity_ bonus) {
		return ((TextView) bonus.findViewById(R.id.coins_textview)).getText().toString();
	}

	private static void tap(DailyBonusActivity_ bonus, int id) {
		bonus.findViewById(id).performClick();
		// letTimePass is used instead of a plain idle so that the delayed work a tap starts, such
		// as dialogs, animations and reposted runnables, gets to run.
		letTimePass(100);
	}

	@Test
	public void collectTheDaysBonusThenSpinFreeAndForCoins() throws Exception {
		final DailyBonusActivity_ bonus = openDailyBonus("bonus@example.com", 200);
		tap(bonus, R.id.collect_button);
		// The collect adds 50 to the 200 set in openDailyBonus. The label must show 250 and the
		// server must hold 250.
		waitWhileTimePasses(() -> "250".equals(coins(bonus)));
		assertEquals(250, SERVER.getCoins(mUserId));

		tap(bonus, R.id.spin_button);
		// the free shot is used: the next spin has a price
		waitWhileTimePasses(() -> bonus.findViewById(R.id.spin_pay).getVisibility() == View.VISIBLE);
		// The wheels keep turning for a while; letting 5 s pass lets them stop before the server
		// balance is taken as the free spin's result.
		letTimePass(5000);
		final int afterFreeSpin = SERVER.getCoins(mUserId);
		// the label counts up to the reward once the wheels stop
		waitWhileTimePasses(() -> String.valueOf(afterFreeSpin).equals(coins(bonus)));

		tap(bonus, R.id.spin_button);
		// The 50-coin price is taken off the label at once, before the server answers: with 250
		// after the free spin, the label reads 200.
		assertEquals(String.valueOf(afterFreeSpin - 50), coins(bonus));
		waitWhileTimePasses(() -> SERVER.getCoins(mUserId) != afterFreeSpin);
		// Once the server has charged the spin and paid any reward, the label catches up with the
		// server's balance.
		waitWhileTimePasses(() -> String.valueOf(SERVER.getCoins(mUserId)).equals(coins(bonus)));
	}

	@Test
	public void withoutCoinsForASpinTheBonusOffersTheShop() throws Exception {
		final DailyBonusActivity_ bonus = openDailyBonus("short@example.com", 10);
		SERVER.setRandomSeed(1); // the free spin wins nothing
		tap(bonus, R.id.spin_button);
		waitWhileTimePasses(() -> bonus.findViewById(R.id.spin_pay).getVisibility() == View.VISIBLE);
		letTimePass(5000);
		assertEquals("10", coins(bonus));

		tap(bonus, R.id.spin_button);
		// With 10 coins, less than the 50 a spin costs, the second tap opens the coins dialog
		// instead of spinning. Accepting it starts the shop and leaves the server balance at 10.
		DialogFragment noCoins = (DialogFragment) bonus.getSupportFragmentManager().findFragmentByTag("coins_dialog");
		noCoins.getDialog().findViewById(R.id.accept_button).performClick();
		assertEquals(ShopActivity_.class.getName(), nextStartedActivity(bonus).getComponent().getClassName());
		assertEquals(10, SERVER.getCoins(mUserId));
	}

	@Test
	public void helpShowsThePayTable() throws Exception {
		DailyBonusActivity_ bonus = openDailyBonus("help@example.com", 200);
		tap(bonus, R.id.help_button);
		ViewGroup payTable = (ViewGroup) bonus.findViewById(R.id.pay_table);
		// The pay table has four rows, and the first one's reward is 500.
		assertEquals(4, payTable.getChildCount());
		assertEquals("500", ((TextView) payTable.getChildAt(0).findViewById(R.id.pay_table_reward_text)).getText().toString());
	}
}
