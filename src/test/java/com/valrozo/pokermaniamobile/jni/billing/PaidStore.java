/*
 * A PlayStore whose getBuyIntent completes a purchase at once: it records the SKU as owned under a
 * fresh token and prepares, in result, the intent the activity would get back, carrying the
 * developer payload it was given. consumePurchase counts each call and then blocks on consumeGate
 * until the test releases a permit, so tests can see how many consumes have started.
 */
package com.valrozo.pokermaniamobile.jni.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStore;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Tests only: a store whose buyer pays. Each consume waits for the test's go-ahead. */
class PaidStore extends PlayStore {
	final Semaphore consumeGate = new Semaphore(0);
	final AtomicInteger consumeCalls = new AtomicInteger();
	/** The buy intent's result for the last purchase, as the store hands it back. */
	Intent result;

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// An SKU that is still owned falls back to PlayStore's own answer, which the tests expect
		// to be error 7.
		if (owned.containsValue(sku))
			return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
		String token = UUID.randomUUID().toString();
		owned.put(token, sku);
		try {
			result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "signature")
					.putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", sku)
							.put("developerPayload", developerPayload).put("purchaseToken", token).toString());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Bundle b = response(0);
		// The BUY_INTENT wraps an empty activity intent, so startIntentSenderForResult has
		// something to send.
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Counted before waiting, so a blocked consume is already visible to the test.
		consumeCalls.incrementAndGet();
		consumeGate.acquireUninterruptibly();
		return super.consumePurchase(apiVersion, packageName, purchaseToken);
	}

	/**
	 * Synchronized like getBuyIntent, since the owned map is read from the test thread while
	 * consumes run on other threads.
	 */
	synchronized int ownedCount() {
		return owned.size();
	}
}
