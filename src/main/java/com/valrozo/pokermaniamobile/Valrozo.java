package com.valrozo.pokermaniamobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.example.games.basegameutils.GameHelper;
import com.valrozo.pokermaniamobile.jni.billing.BillingJNI;
import com.valrozo.pokermaniamobile.jni.billing.PurchaseConsumeHelper;
import com.valrozo.pokermaniamobile.jni.urbanairship.UrbanAirshipJNI;
import com.valrozo.pokermaniamobile.utils.IabHelper;
import com.valrozo.pokermaniamobile.utils.IabResult;
import com.valrozo.pokermaniamobile.utils.Inventory;
import com.valrozo.pokermaniamobile.utils.Purchase;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity that hosts the C++ game. Its bridges reach billing, Play Games and push
 * registration through here.
 */
public class Valrozo extends Activity {

	static {
		System.loadLibrary("game");
	}

	private static Valrozo instance;
	private static IabHelper mHelper;
	GameHelper mGameHelper;
	PurchaseConsumeHelper mConsumeHelper = new PurchaseConsumeHelper();

	/**
	 * Runs on the consume tracker's thread, and lets the next queued purchase be consumed.
	 */
	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(getClass().toString(), "Consumption finished: " + result + ", purchase: " + purchase);
			mConsumeHelper.notifyComsumptionFinished();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mHelper = new IabHelper(this);
		mHelper.startSetup();
		mGameHelper = new GameHelper(this);
	}

	public static Valrozo getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static IabHelper getIabHelper() {
		return mHelper;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * BillingJNI.retreiveIAPItems makes a Handler, so it runs on the UI thread; C++ calls from its
	 * own thread.
	 */
	public void retrieveIAPItems() {
		runOnUiThread(new Runnable() {
			public void run() {
				BillingJNI.retreiveIAPItems(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						BillingJNI.iapItemsMap.putAll(inv.mSkuMap);
					}
				});
			}
		});
	}

	/**
	 * Accepts only the payload that BillingJNI.doPurchaseIAPItem builds for this package, this
	 * user and this SKU, then queues the purchase to be consumed.
	 */
	public void validatePurchase(Purchase purchase, int userId) {
		String prefix = getPackageName() + "+" + userId + "+" + purchase.getSku() + "+";
		if (purchase.getDeveloperPayload().matches(Pattern.quote(prefix) + "[a-zA-Z]{20}"))
			mConsumeHelper.addPurchase(purchase);
		else
			Log.d(getClass().toString(), "Purchase refused: " + purchase);
	}

	public void postStartSignIn() {
		runOnUiThread(new Runnable() {
			public void run() {
				mGameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	public void postUnlockAchievement(final String achievementId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mGameHelper.isSignedIn())
					mGameHelper.unlockAchievement(achievementId);
			}
		});
	}

	/**
	 * The signed-in player's id and display name, or an empty array when nobody is signed in.
	 */
	public String[] getUserDetails() {
		if (!mGameHelper.isSignedIn())
			return new String[0];
		return new String[] { mGameHelper.getPlayerId(), mGameHelper.getPlayerName() };
	}

	public void sendRegisterDeviceToValrozo(JSONObject pmData) {
		UrbanAirshipJNI.onDeviceRegisteredJNI(pmData.toString());
	}
}
