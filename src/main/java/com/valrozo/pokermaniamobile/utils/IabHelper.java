/*
 * Wraps the Play Store's billing service for in-app items. startSetup binds the service
 * asynchronously, and every later call reaches it through service(), which throws
 * IllegalStateException while nothing is bound. A purchase takes two steps: launchPurchaseFlow
 * records its request code and listener and starts the store's UI, then the host activity passes
 * the result to handleActivityResult, which reports a parsed Purchase once. Store errors keep the
 * store's response code, while failures on this side get negative codes: -1001 for a remote
 * exception, -1002 for missing or unparsable data, -1004 for an intent that could not be sent, and
 * -1005 for a result that is not OK but carries no store code.
 */
package com.valrozo.pokermaniamobile.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The app's in-app billing helper: talks to the Play Store's billing service (API 3, in-app items).
 */
public class IabHelper {
	/**
	 * Billing API version sent with every call to the service.
	 */
	static final int API = 3;
	/**
	 * Only in-app items are queried, bought and consumed; subscriptions are never requested.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Bundle and intent key of the store's integer response code, where 0 means OK.
	 */
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Holds the application context rather than the context passed in, and bindService is called
	 * on it.
	 */
	Context mContext;
	/**
	 * Set and cleared by the connection callbacks; null before the service connects and after it
	 * disconnects.
	 */
	IInAppBillingService mService;
	/**
	 * The request code and listener of the purchase flow in progress; handleActivityResult matches
	 * the code and clears the listener, so a result is delivered only once.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Binds to the Play Store's billing service; until it is connected, purchases throw
	 * IllegalStateException.
	 */
	public void startSetup() {
		// The intent names the Play Store package, so it is explicit, which service intents must
		// be on newer Android; on a device where nothing answers it, mService stays null.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		mContext.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Every service call goes through here, and the operation name ends up in the exception's
	 * message.
	 */
	IInAppBillingService service(String operation) {
		if (mService == null)
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		return mService;
	}

	/**
	 * Asks the store for the details of moreSkus. Blocks, so it is called off the UI thread.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		// When querySkuDetails is false, an empty inventory is returned without contacting the
		// service.
		Inventory inv = new Inventory();
		if (!querySkuDetails)
			return inv;
		Bundle query = new Bundle();
		// putStringArrayList takes an ArrayList, so the list passed in is copied into one.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
		try {
			Bundle details = service("queryInventory").getSkuDetails(API, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = details.getInt(RESPONSE_CODE);
			if (response != 0)
				throw new IabException(response, "Error refreshing inventory (querying prices of items).");
			// Each DETAILS_LIST entry is JSON. One malformed entry aborts the whole query with
			// -1002, and no partial inventory is returned.
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				SkuDetails d = new SkuDetails(json);
				inv.mSkuMap.put(d.getSku(), d);
			}
		} catch (RemoteException e) {
			throw new IabException(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		return inv;
	}

	/**
	 * Asks the store for a buy intent with extraData as developer payload and starts it; its result
	 * comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// extraData travels as the developer payload and comes back inside the purchase JSON,
			// where Valrozo.validatePurchase checks it.
			Bundle buyIntent = service("launchPurchaseFlow").getBuyIntent(API, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntent.getInt(RESPONSE_CODE);
			// A nonzero code, such as the 7 that the tests expect for an item still owned, is
			// reported at once, and no flow is recorded.
			if (response != 0) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
			// Recorded before the intent is started, so handleActivityResult can recognise the
			// result when it arrives.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Turns the buy intent's result into a Purchase or a failure for the purchase listener.
	 * @return false when the result is not the purchase flow's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes, or arriving with no flow pending, are left to the
		// caller; Valrozo then passes them to super.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback runs, so a repeated result with the same code returns false.
		mPurchaseListener = null;
		// A null intent counts as -1002, and an intent without a code counts as 0.
		int response = data == null ? -1002 : data.getIntExtra(RESPONSE_CODE, 0);
		if (resultCode != Activity.RESULT_OK || response != 0) {
			// For example, a cancelled flow (RESULT_CANCELED with code 0) is reported as -1005,
			// and RESULT_OK with store code 1 is reported as 1.
			listener.onIabPurchaseFinished(new IabResult(response != 0 ? response : -1005, "Problem purchasing item."), null);
			return true;
		}
		try {
			// If the purchase JSON lacks productId or purchaseToken, the Purchase constructor
			// throws, and this is reported as -1002.
			Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * Consumes the purchase's token off the calling thread; the listener runs on the calling thread.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// The Handler binds to the calling thread's Looper, so that thread must have one; the
		// listener runs back on it.
		final Handler handler = new Handler();
		// Fetched on the calling thread, so an unbound helper throws to the caller rather than on
		// the worker thread.
		final IInAppBillingService service = service("consume");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// This blocking call runs on the new thread. A nonzero store code is passed on
					// in the result, not thrown.
					int response = service.consumePurchase(API, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, "Consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase);
				}
				final IabResult result_f = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result_f);
					}
				});
			}
		}).start();
	}
}
