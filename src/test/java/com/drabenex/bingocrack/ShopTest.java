/*
 * Exercises the shop and the lobby's ticket popup against the server: coin purchases with and
 * without a billing service, the guest path, and tickets bought with coins. openShop taps the
 * lobby's coins button, builds the shop from the started intent, and waits, advancing time, until
 * the main layout is visible and the rows can be tapped. buy taps a row's button by index, then
 * lets 100 ms pass so the dialog or toast it causes exists. mUserId keeps the signed-in player's
 * id so the server's coin balance can be read back after each flow.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.settings.AccountActivity_;
import com.drabenex.bingocrack.ui.shop.ShopActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTestCase {

	/**
	 * Set by each test that logs in with an email; the guest test never reads a balance.
	 */
	private long mUserId;

	private ShopActivity_ openShop(DashBoardActivity_ lobby) throws Exception {
		click(lobby, R.id.coins_button);
		final ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class, nextStartedActivity(lobby)).setup().get();
		waitWhileTimePasses(() -> shop.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
		return shop;
	}

	/** Taps the buy button of a row (rows and separators alternate in the list). */
	private static void buy(Activity shop, int list, int row) {
		((ViewGroup) shop.findViewById(list)).getChildAt(2 * row).findViewById(R.id.shop_buy_button).performClick();
		// Gives the click's follow-up, such as a dialog commit or a toast, time to run before the
		// caller looks for it.
		letTimePass(100);
	}

	/**
	 * Returns null when no fragment carries the tag.
	 */
	private static DialogFragment dialog(ShopActivity_ shop, String tag) {
		return (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void withoutAStoreBuyingCoinsSaysBillingIsUnavailableAndClosesTheShop() throws Exception {
		mUserId = loginAsReturningPlayer("buyer@example.com");
		ShopActivity_ shop = openShop(openLobbyFromSplash());
		assertEquals("$0.99", ((TextView) ((ViewGroup) shop.findViewById(R.id.coins)).getChildAt(0)
				.findViewById(R.id.shop_item_price)).getText().toString());
		// No billing service is bound in this test, so buying leads to the unsupported dialog
		// instead of a purchase.
		buy(shop, R.id.coins, 0);

		DialogFragment unsupported = dialog(shop, "unsupported_dialog");
		assertEquals(shop.getString(R.string.error_account_purchase),
				((TextView) unsupported.getDialog().findViewById(R.id.message_text_view)).getText().toString());
		unsupported.getDialog().findViewById(R.id.accept_button).performClick();
		assertTrue(shop.isFinishing());
		// Still the 200 coins the player starts with, so nothing was added.
		assertEquals(200, SERVER.getCoins(mUserId));
	}

	@Test
	public void aPaidPurchaseIsConfirmedByTheServerWhichAddsTheCoins() throws Exception {
		// A one-element array, so the anonymous store can record the consumed token for the final
		// assertion.
		final String[] consumed = new String[1];
		// the test plays the store: it binds its own billing service, the only one that bills
		IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// Returns 0, the billing response for OK, so the app treats billing as supported.
				return 0;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				Bundle buy = new Bundle();
				// An empty immutable PendingIntent: no purchase screen runs, and the test answers
				// through onActivityResult instead.
				buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(mApp, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
				return buy;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				consumed[0] = purchaseToken;
				return 0;
			}
		};
		// Must happen before the shop opens, so that the app's bind to the billing intent reaches
		// this stub.
		shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		mUserId = loginAsReturningPlayer("payer@example.com");
		final ShopActivity_ shop = openShop(openLobbyFromSplash());
		// Row 1 is list child 2, because separators sit between the rows.
		buy(shop, R.id.coins, 1);

		// The request code the shop launched the buy intent with; the result has to carry it back
		// to be matched.
		int request = shadowOf(shop).getLastIntentSenderRequest().requestCode;
		// Response 0, purchase JSON and a signature make up a successful result; the coins are
		// then credited by the server, not by the app.
		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins_1200\",\"orderId\":\"order-1\",\"purchaseToken\":\"token-1\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "signature");
		shadowOf(shop).callOnActivityResult(request, Activity.RESULT_OK, paid);
		waitWhileTimePasses(() -> shop.isFinishing());
		// 200 starting coins plus the 1200 of coins_1200 gives 1400.
		assertEquals(200 + 1200, SERVER.getCoins(mUserId));
		// The token from the purchase JSON must be the one passed to consumePurchase.
		assertEquals("token-1", consumed[0]);
	}

	@Test
	public void aGuestGetsTheGuestDialogInsteadOfBuying() throws Exception {
		// A null email signs in as a guest, so the returned id is not kept.
		loginAsReturningPlayer(null);
		ShopActivity_ shop = openShop(openLobbyFromSplash());
		buy(shop, R.id.coins, 0);
		// The guest dialog's first button leads to the account screen instead of a purchase.
		dialog(shop, "guest_shop_dialog").getDialog().findViewById(R.id.first_button).performClick();
		assertEquals(AccountActivity_.class.getName(), nextStartedActivity(shop).getComponent().getClassName());
	}

	@Test
	public void ticketsAreBoughtWithCoinsOnlyWhenThereAreEnough() throws Exception {
		mUserId = loginAsReturningPlayer("tickets@example.com");
		// Starts the player with 60 coins and 2 tickets.
		SERVER.setBalance(mUserId, 60, 2);
		final ShopActivity_ shop = openShop(openLobbyFromSplash());

		// The second pack costs more than 60 coins, so only a toast asks for more coins and
		// nothing is spent.
		buy(shop, R.id.tickets, 1);
		assertEquals(shop.getString(R.string.buy_more_coins), ShadowToast.getTextOfLatestToast());

		buy(shop, R.id.tickets, 0);
		// The first pack, 5 tickets, is bought only after its confirm dialog is accepted.
		dialog(shop, "buy_tickets_dialog").getDialog().findViewById(R.id.accept_button).performClick();
		waitWhileTimePasses(() -> shop.getString(R.string.buy_tickets, 5).equals(ShadowToast.getTextOfLatestToast()));
		// 2 + 5 = 7 tickets, and 60 - 50 = 10 coins on screen and on the server.
		assertEquals("7", ((TextView) shop.findViewById(R.id.tickets_textview)).getText().toString());
		assertEquals("10", ((TextView) shop.findViewById(R.id.coins_textview)).getText().toString());
		assertEquals(10, SERVER.getCoins(mUserId));
	}

	@Test
	public void theLobbysGetMoreTicketsPopupSellsTicketsForCoins() throws Exception {
		mUserId = loginAsReturningPlayer("popup@example.com");
		// Starts the player with 100 coins and 3 tickets.
		SERVER.setBalance(mUserId, 100, 3);
		final DashBoardActivity_ lobby = openLobbyFromSplash();
		click(lobby, R.id.tickets_button);
		letTimePass(100);
		final DialogFragment popup = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("not_enough_tickets_dialog");
		// Waits until pack 2's label reads 90, the coin amount this flow spends.
		waitWhileTimePasses(() -> "90".equals(((TextView) popup.getDialog().findViewById(R.id.buy_tickets_2)).getText().toString()));

		popup.getDialog().findViewById(R.id.buy_tickets_button_3).performClick();
		// Pack 3 costs more than the 100 coins held, so only the toast appears.
		assertEquals(lobby.getString(R.string.buy_more_coins), ShadowToast.getTextOfLatestToast());

		// Pack 2 goes through the same confirm dialog as in the shop.
		popup.getDialog().findViewById(R.id.buy_tickets_button_2).performClick();
		letTimePass(100);
		((DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("buy_tickets_dialog")).getDialog()
				.findViewById(R.id.accept_button).performClick();
		// 3 + 10 = 13 tickets, and 100 - 90 = 10 coins on the server.
		waitWhileTimePasses(() -> "13".equals(((TextView) lobby.findViewById(R.id.tickets_textview)).getText().toString()));
		assertEquals(10, SERVER.getCoins(mUserId));
		// A successful purchase dismisses the popup.
		assertTrue(popup.getDialog() == null);
	}
}
