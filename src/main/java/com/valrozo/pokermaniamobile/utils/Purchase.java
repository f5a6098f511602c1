/*
 * Parses the store's purchase JSON once, in the constructor, keeping the SKU, developer payload
 * and token that validation and consumption read; toString prints the raw JSON.
 */
package com.valrozo.pokermaniamobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON data and signature.
 */
public class Purchase {
	String mOriginalJson, mSignature, mSku, mDeveloperPayload, mToken;

	public Purchase(String json, String signature) throws JSONException {
		mOriginalJson = json;
		mSignature = signature;
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		// The payload is optional: if it is missing, the value is the empty string, so the payload
		// check fails instead of throwing.
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
