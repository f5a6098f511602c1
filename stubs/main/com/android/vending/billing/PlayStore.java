/* Stand-in for the Play Store's billing service: serves the products it is given; nobody pays, so
 * every buy request is answered unpaid (1, user cancelled), or 7 for an item already owned. */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {
	private final Map<String, JSONObject> products = new HashMap<String, JSONObject>();
	/** purchase token to SKU */
	protected final Map<String, String> owned = new HashMap<String, String>();

	/** Each product is the store's JSON of an item: productId, title, price, description, price_currency_code. */
	public PlayStore(JSONObject... products) {
		for (JSONObject p : products)
			this.products.put(p.optString("productId"), p);
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (products.containsKey(sku))
				details.add(products.get(sku).toString());
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return response(owned.containsValue(sku) ? 7 : 1);
	}

	/** @return 0, or 8 (not owned) for a token the store does not own */
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}

	protected static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
