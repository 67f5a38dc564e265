/*
 * Checks the in-app purchase path. A price paid from Lua selects a SKU, $1.99 the first and $99.99
 * the sixth, and the purchase flow runs against IabHelper's in-memory maps. A paid purchase is
 * stored as a receipt, confirmed to Lua through doAppstoreConfirmToServer, consumed and then
 * cleared. The owned map and the recharge preferences carry the state between pay, result and
 * confirmation.
 */
package com.fenlaria.quicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;
import com.fenlaria.Game;
import com.fenlaria.airfight.Airfight;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * One price per SKU in skuList order; the fill loop assumes skuList has at most six entries,
	 * and the info test expects exactly six.
	 */
	private static final String[] PRICES = { "$1.99", "$5.99", "$16.99", "$33.99", "$54.99", "$99.99" };
	private final List<String> skus = SDKManager.getInstance().skuList;

	@Before
	public void openTheStore() {
		// Both maps are static and outlive a test, so each test starts by clearing them.
		IabHelper.listed.clear();
		IabHelper.owned.clear();
		for (int i = 0; i < skus.size(); i++) {
			IabHelper.listed.put(skus.get(i), PRICES[i]);
		}
	}

	private static SharedPreferences recharge() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("recharge", Context.MODE_PRIVATE);
	}

	private static void pay(float price) {
		// Only the price varies; the last argument is the order id that confirmations must echo.
		SDKBridge.doRealPay("player", "name", 10, price, "out-1", "order-1");
	}

	private static JSONObject confirmed(int index) throws Exception {
		// index counts confirmations across the whole test, in the order the bridge logged them.
		return new JSONObject(Game.lua("doAppstoreConfirmToServer").get(index));
	}

	@Test
	public void paidPurchaseIsConfirmedToTheServerAndItsStoredReceiptCleared() throws Exception {
		Airfight game = Game.launch().get();
		pay(1.99f);
		Game.idle();
		Intent store = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(skus.get(0), store.getStringExtra("sku"));
		// RESULT_OK makes the store own the purchase, and its receipt must be in the recharge
		// preferences even before the looper is idled.
		shadowOf(game).receiveResult(store, Activity.RESULT_OK, null);
		Purchase purchase = IabHelper.owned.get(skus.get(0));
		assertEquals(purchase.myToString(), recharge().getString("receiptdata", null));

		// Idling lets the posted consumption finish; after it the confirmation exists and both the
		// owned entry and the stored receipt are gone.
		Game.idle();
		JSONObject confirm = confirmed(0);
		assertEquals(purchase.myToString(), confirm.getString("receiptdata"));
		assertEquals("order-1", confirm.getString("orderId"));
		assertEquals("/action/elink/rechargeNotify", confirm.getString("rechargeUrl"));
		assertTrue(IabHelper.owned.isEmpty());
		assertTrue(recharge().getAll().isEmpty());
	}

	@Test
	public void unpaidPurchaseOrAnUnknownPriceSendsNothing() {
		Airfight game = Game.launch().get();
		// 2.49 matches no SKU's price, so no purchase screen may start.
		pay(2.49f);
		Game.idle();
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		pay(99.99f);
		Game.idle();
		Intent store = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(skus.get(5), store.getStringExtra("sku"));
		// A cancelled flow pays nothing, so neither a confirmation nor a receipt may follow.
		shadowOf(game).receiveResult(store, Activity.RESULT_CANCELED, null);
		Game.idle();
		assertEquals(Collections.emptyList(), Game.lua("doAppstoreConfirmToServer"));
		assertTrue(recharge().getAll().isEmpty());
	}

	@Test
	public void payOrPricesWhileTheOtherIsPendingStartNoSecondQuery() {
		Game.launch();
		// The inventory query started here is still pending when pay asks, so pay shows a wait
		// toast rather than starting a second query, which would throw IllegalStateException.
		SDKBridge.getRechargeInfo();
		pay(5.99f);
		assertEquals("Is the communication, please wait.", ShadowToast.getTextOfLatestToast());
		Game.idle();

		// Reversed order: the query started by pay is pending, so getRechargeInfo answers an empty
		// object, its second answer after the full one.
		pay(5.99f);
		SDKBridge.getRechargeInfo();
		assertEquals("{}", Game.lua("getRechargeInfoSuccess").get(1));
	}

	@Test
	public void purchaseStillOwnedAtStartOrAtPayIsConsumedAndConfirmed() throws Exception {
		// Confirmed during launch itself, since launch idles the looper; confirmed(0) needs no
		// extra idle.
		IabHelper.owned.put(skus.get(1), new Purchase(skus.get(1), "order-7"));
		Airfight game = Game.launch().get();
		assertEquals("order-7", confirmed(0).getString("orderId"));

		// An owned purchase of another SKU is settled before paying: it is confirmed and no
		// purchase screen opens.
		IabHelper.owned.put(skus.get(4), new Purchase(skus.get(4), "order-8"));
		pay(1.99f);
		Game.idle();
		assertEquals("order-8", confirmed(1).getString("orderId"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertTrue(IabHelper.owned.isEmpty());
	}

	@Test
	public void receiptStoredAtStartIsResent() throws Exception {
		// A receipt kept from an earlier run must be sent again on launch together with its stored
		// order id.
		recharge().edit().putString("receiptdata", "{\"orderId\":\"g-1\"}").putString("orderId", "order-3").commit();
		Game.launch();
		assertEquals("{\"orderId\":\"g-1\"}", confirmed(0).getString("receiptdata"));
		assertEquals("order-3", confirmed(0).getString("orderId"));
	}

	@Test
	public void rechargeInfoSendsThePricesOfTheProductsTheStoreReturns() throws Exception {
		Game.launch();
		SDKBridge.getRechargeInfo();
		Game.idle();
		JSONObject info = new JSONObject(Game.lua("getRechargeInfoSuccess").get(0));
		// Keys run from 1 to 6, one per SKU in skuList order.
		assertEquals(6, info.length());
		for (int i = 0; i < skus.size(); i++) {
			JSONObject product = info.getJSONObject((i + 1) + "");
			assertEquals(skus.get(i), product.getString("rechid"));
			assertEquals(PRICES[i], product.getString("price"));
		}

		// The store leaves an unlisted product out of the details, so the second answer is the
		// first without key 3, and the Lua log must hold both in order.
		IabHelper.listed.remove(skus.get(2));
		SDKBridge.getRechargeInfo();
		Game.idle();
		String six = info.toString();
		info.remove("3");
		assertEquals(Arrays.asList(six, info.toString()), Game.lua("getRechargeInfoSuccess"));
	}
}
