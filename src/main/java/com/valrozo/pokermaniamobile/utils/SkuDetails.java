/*
 * Parses one entry of the store's item details into the fields that Inventory maps by SKU.
 */
package com.valrozo.pokermaniamobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details as the store's JSON gives them.
 */
public class SkuDetails {
	String mSku, mTitle, mPrice, mDescription, mCurrencyCode;

	/**
	 * Every key is required; a missing key throws JSONException, which queryInventory turns into
	 * -1002 for the whole query.
	 */
	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		mTitle = o.getString("title");
		mPrice = o.getString("price");
		mDescription = o.getString("description");
		mCurrencyCode = o.getString("price_currency_code");
	}

	public String getSku() { return mSku; }
	public String getTitle() { return mTitle; }
	public String getPrice() { return mPrice; }
	public String getDescription() { return mDescription; }
	public String getCurrencyCode() { return mCurrencyCode; }
}
