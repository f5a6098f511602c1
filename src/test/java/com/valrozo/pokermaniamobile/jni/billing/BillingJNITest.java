/*
 * Tests the billing bridge end to end against a PlayStore service registered for the billing bind
 * intent, so IabHelper binds to it as it would on a phone. Purchases start with
 * BillingJNI.doPurchaseIAPItem, their results come back through the activity's onActivityResult
 * with BillingJNI.RC_REQUEST, and Valrozo.validatePurchase and the consume queue decide what is
 * consumed. Outcomes are read from the store's counters, the shared item map, the log and any
 * alert dialog. setUp clears iapItemsMap because it is static and would otherwise keep the
 * previous test's items.
 */
package com.valrozo.pokermaniamobile.jni.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStore;
import com.valrozo.pokermaniamobile.AppTest;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BillingJNITest extends AppTest {

	@Before
	public void setUp() {
		BillingJNI.iapItemsMap.clear();
	}

	/** Registers the store for the billing bind intent, as a phone with the Play Store has it, then starts the game. */
	static Valrozo startWith(PlayStore store) {
		// The component is registered for this exact intent, package included, which is the one
		// IabHelper.startSetup binds with.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "PlayStore"), store);
		return start();
	}

	/**
	 * Builds an item's JSON with every key that SkuDetails requires.
	 */
	static JSONObject item(String sku, String title, String description) throws Exception {
		return new JSONObject().put("productId", sku).put("title", title).put("price", "0.99 $")
				.put("description", description).put("price_currency_code", "USD");
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg != null && item.msg.contains(text))
				return true;
		return false;
	}

	@Test
	public void storeItemsAreNamedAndPriced() throws Exception {
		startWith(new PlayStore(item(BillingJNI.SKU_CHIPS_1, "1000 Chips (Poker)", "Chips"),
				item(BillingJNI.SKU_CHIPS_2, "5000 Chips (Poker)", "Chips-Bonus-4.99"),
				item(BillingJNI.SKU_GOLD_1, "10 Gold (Poker)", "Gold-Bonus-"), item("other.sku", "Other (Poker)", "")));
		BillingJNI.retrieveIAPItems();
		// Four items are offered, but the map is expected to reach three, the app's own SKUs; the
		// query finishes on another thread, so the test waits for it.
		await(() -> BillingJNI.iapItemsMap.size() == 3);
		Map<String, String> oldPrices = new HashMap<String, String>();
		for (BillingIAPObjectDescription d : BillingJNI.getIAPObjects().objects)
			oldPrices.put(d.name, d.optional_localizedOldPrice);
		// The names lose " (Poker)". The description "Chips-Bonus-4.99" is expected to give an old
		// price of "4.99 $", while "Chips" and a "Gold-Bonus-" with no number give an empty old
		// price.
		assertEquals(Map.of("1000 Chips", "", "5000 Chips", "4.99 $", "10 Gold", ""), oldPrices);
	}

	@Test
	public void unpaidPurchaseFailsAndIsNeverValidated() {
		// An empty store answers with an error, so the purchase is only logged as failed: it is
		// never validated and no dialog appears.
		startWith(new PlayStore());
		BillingJNI.doPurchaseIAPItem(BillingJNI.SKU_CHIPS_1, 42);
		assertTrue(logged("Error purchasing"));
		assertFalse(logged("Purchase successful."));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void alreadyOwnedShowsTheErrorDialog() {
		startWith(new PaidStore());
		BillingJNI.doPurchaseIAPItem(BillingJNI.SKU_CHIPS_1, 42);
		// The first purchase's result never came back, so the store still owns the item.
		BillingJNI.doPurchaseIAPItem(BillingJNI.SKU_CHIPS_1, 42);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Error", dialog.getTitle());
		// The store's code 7 shows in the dialog through IabResult's "(response: 7)" message
		// suffix.
		assertTrue(dialog.getMessage().toString().contains("response: 7"));
	}

	@Test
	public void withoutAStoreThePurchaseIsDropped() {
		// No store is registered, so nothing binds, and the purchase reaches service()'s
		// IllegalStateException, which is logged.
		start();
		BillingJNI.doPurchaseIAPItem(BillingJNI.SKU_CHIPS_1, 42);
		assertTrue(logged("IAB helper is not set up"));
	}

	@Test
	public void paidPurchasesAreValidatedAndConsumedOneAtATime() throws Exception {
		PaidStore store = new PaidStore();
		Valrozo valrozo = startWith(store);
		for (String sku : new String[] { BillingJNI.SKU_CHIPS_1, BillingJNI.SKU_GOLD_1 }) {
			BillingJNI.doPurchaseIAPItem(sku, 42);
			// Hands the store's result back as the activity result, with the request code that
			// launchPurchaseFlow recorded.
			shadowOf(valrozo).callOnActivityResult(BillingJNI.RC_REQUEST, Activity.RESULT_OK, store.result);
		}
		// The first consume blocks on the gate, and the second must wait in the queue until the
		// first finishes.
		await(() -> store.consumeCalls.get() == 1);
		// Gives a second consume 200 ms to start, if it wrongly ran in parallel.
		Thread.sleep(200);
		assertEquals("the second purchase waits in the queue", 1, store.consumeCalls.get());
		// One permit for each of the two consumes; once both finish, the store owns nothing.
		store.consumeGate.release(2);
		await(() -> store.ownedCount() == 0);
		assertEquals(2, store.consumeCalls.get());
	}

	@Test
	public void aPayloadForAnotherUserIsRefused() throws Exception {
		PaidStore store = new PaidStore();
		Valrozo valrozo = startWith(store);
		BillingJNI.doPurchaseIAPItem(BillingJNI.SKU_CHIPS_1, 42);
		String data = store.result.getStringExtra("INAPP_PURCHASE_DATA");
		// The purchase was made for user 42, so the payload prefix for user 43 does not match and
		// the purchase is never queued.
		valrozo.validatePurchase(new com.valrozo.pokermaniamobile.utils.Purchase(data, "signature"), 43);
		// A permit is released so a wrongly queued consume could not sit blocked; still, no
		// consume call is expected.
		store.consumeGate.release();
		Thread.sleep(200);
		assertEquals(0, store.consumeCalls.get());
		assertEquals(1, store.ownedCount());
	}
}
