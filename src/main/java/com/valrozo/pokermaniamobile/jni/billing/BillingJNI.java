/*
 * Bridges native code to in-app billing through static methods built around eleven fixed SKU
 * strings. retreiveIAPItems queries the inventory for those SKUs on a new thread and hands the
 * result to a listener on the calling thread's Handler. getIAPObjects converts the SkuDetails held
 * in the shared static iapItemsMap into BillingIAPObjectDescription entries, but nothing in this
 * class fills that map. doPurchaseIAPItem builds a payload string, starts the purchase flow and
 * passes a successful purchase with the user id to Valrozo.validatePurchase.
 */
package com.valrozo.pokermaniamobile.jni.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.valrozo.pokermaniamobile.Valrozo;
import com.valrozo.pokermaniamobile.utils.IabException;
import com.valrozo.pokermaniamobile.utils.IabHelper;
import com.valrozo.pokermaniamobile.utils.IabResult;
import com.valrozo.pokermaniamobile.utils.Inventory;
import com.valrozo.pokermaniamobile.utils.Purchase;
import com.valrozo.pokermaniamobile.utils.SkuDetails;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BillingJNI {
	
	// The request code passed to launchPurchaseFlow()
	public static final int RC_REQUEST = 10001;

	// SKUs for our Valrozo products
	public static final String SKU_CHIPS_1 = "com_valrozo.12";
	public static final String SKU_CHIPS_2 = "com_valrozo.13";
	public static final String SKU_CHIPS_3 = "com_valrozo.14";
	public static final String SKU_CHIPS_4 = "com_valrozo.15";
	public static final String SKU_CHIPS_5 = "com_valrozo.16";
	public static final String SKU_CHIPS_6 = "com_valrozo.17";
	public static final String SKU_GOLD_1 = "com_valrozo.18";
	public static final String SKU_GOLD_2 = "com_valrozo.19";
	public static final String SKU_GOLD_3 = "com_valrozo.20";
	public static final String SKU_GOLD_4 = "com_valrozo.21";
	public static final String SKU_GOLD_5 = "com_valrozo.22";
	
	/**
	 * Shared static cache keyed by String; it is read in getIAPObjects, and because it is a
	 * HashMap the order of the returned objects is not fixed.
	 */
	public static HashMap<String, SkuDetails> iapItemsMap = new HashMap<String, SkuDetails>();
	
	public static void retrieveIAPItems()
	{
		// Forwards to the application singleton; note that this is a different method from the
		// retreiveIAPItems spelling below.
		Valrozo.getInstance().retrieveIAPItems();
	}
	
	public static BillingIAPObjectsVector getIAPObjects()
	{
		BillingIAPObjectsVector result = new BillingIAPObjectsVector();
		for (Map.Entry<String, SkuDetails> e : iapItemsMap.entrySet()) {
			SkuDetails detail = e.getValue();
			BillingIAPObjectDescription desc = new BillingIAPObjectDescription();
			
			// Drops the last "(" and the character before it: "1000 Chips (Valrozo)" becomes
			// "1000 Chips". The title must contain "(" with a character before it, or substring
			// throws.
			desc.name = detail.getTitle().substring(0,detail.getTitle().lastIndexOf("(")-1);
			desc.localizedPrice = detail.getPrice();
		    desc.description = detail.getDescription();
		    desc.purchaseIdentifier = detail.getSku();
		    desc.optional_localizedOldPrice = "";
		    // The old price is the third "-"-separated part of the description plus the currency
		    // symbol: "Chips-Bonus-4.99" with code EUR gives "4.99 €". If there are fewer than
		    // three parts, or the third is empty, the old price stays "".
		    String[] strSplit = desc.description.split("-");
		    if(strSplit.length > 2 && !strSplit[2].isEmpty())
		    	desc.optional_localizedOldPrice = strSplit[2] + " " + Currency.getInstance(detail.getCurrencyCode()).getSymbol();
		    result.objects.add(desc);
		}
		
		Log.d("dev.example.valrozo", "BillingJNI.getIAPObjects() Getting all IAP Objects " + result.objects.size());
		return result;
	}
	
	public static void retreiveIAPItems(	final IabHelper.QueryInventoryFinishedListener listener)
    {
		// The Handler binds to the calling thread, so that thread needs a Looper, and the listener
		// runs there instead of on the worker thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
		    public void run() {
		        
		    	ArrayList<String> skuList = new ArrayList<String>();
				skuList.add(SKU_CHIPS_1);
			  	skuList.add(SKU_CHIPS_2);
			  	skuList.add(SKU_CHIPS_3);
			  	skuList.add(SKU_CHIPS_4);
			  	skuList.add(SKU_CHIPS_5);
			  	skuList.add(SKU_CHIPS_6);
			  	skuList.add(SKU_GOLD_1);
			  	skuList.add(SKU_GOLD_2);
			  	skuList.add(SKU_GOLD_3);
			  	skuList.add(SKU_GOLD_4);
			  	skuList.add(SKU_GOLD_5);
			  	
				IabResult result = new IabResult(0, "Inventory refresh successful.");
	    		try
	    		{
	    			// A blocking query for the eleven SKUs, kept off the caller's thread; the true
	    			// argument is passed straight to IabHelper.queryInventory.
	    			final Inventory inv_f = Valrozo.getIabHelper().queryInventory(true, skuList);
	    			if(inv_f != null)
	    			{
	    				// The listener is called only when the query returns a non-null inventory
	    				// without an exception, and it always gets result code 0.
	    				final IabResult result_f = new IabResult(0, "OK");
	    				
	    				// run listener with result on the handler's thread
	    				handler.post(new Runnable() {
	    				        public void run() {
	    				        	listener.onQueryInventoryFinished(result_f, inv_f);
	    				        }
	    				    });
	    			}
	    		}
	    		catch(IabException ex)
	    		{
	    			result = ex.getResult();
	    		}
		    }
		  }).start();
    }
	
	
	public static void doPurchaseIAPItem(String itemSKU, final int userId)
	{
		// Twenty characters are drawn from these 52 ASCII letters using SecureRandom.
		char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	    StringBuilder sb = new StringBuilder();
	    Random random = new SecureRandom();
	    for (int i = 0; i < 20; i++) {
	        char c = chars[random.nextInt(chars.length)];
	        sb.append(c);
	    }
	    // With user 42 and SKU_CHIPS_1 this gives "<package>+42+com_valrozo.12+" followed by
	    // the 20 letters.
	    String output = sb.toString();
		
		
		// needs to be of the format
		// [PackageName]+[UserID]+[ProductIdentifier]+[RandomCharacterString]
		String payload = Valrozo.getInstance().getPackageName() + "+" + userId + "+" + itemSKU + "+" + output;
		try
		{
			// The application singleton is passed as the activity that hosts the flow, and the
			// result arrives in the listener below under RC_REQUEST. An IllegalStateException
			// thrown here is only logged.
			Valrozo.getIabHelper().launchPurchaseFlow(Valrozo.getInstance(), itemSKU, RC_REQUEST, 
					   new IabHelper.OnIabPurchaseFinishedListener()
		    		{
		    	
						@Override
						public void onIabPurchaseFinished(IabResult result,
								Purchase purchase) {

					        Log.d(getClass().toString(), "Purchase finished: " + result + ", purchase: " + purchase);
					        // Every failure returns before validation; only response 7 also shows
					        // a dialog.
					        if (result.isFailure()) {
					            Log.d(getClass().toString(), "Error purchasing: " + result);
					            // 7: item already owned
					            if(result.getResponse() == 7)
					            {
					            	final String alertMessage = result.getMessage();
					            	Valrozo.getInstance().runOnUiThread(new Runnable() {
					                    public void run() {
					                    	// The dialog is built inside runOnUiThread because the
					                    	// listener may not run on the UI thread; its OK button
					                    	// has an empty handler and only closes the dialog.
					                    	new AlertDialog.Builder(Valrozo.getInstance())
										    .setTitle("Error")
										    .setMessage(alertMessage)
										    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
												} })
										     .create().show();
					                    }
					                });
					            	

					            }
					            return;
					        }

					        Log.d(getClass().toString(), "Purchase successful.");
					        // userId is captured from the doPurchaseIAPItem call and goes along
					        // with the purchase for validation.
					        Valrozo.getInstance().validatePurchase(purchase, userId);
					        return;
						}
		    		}
					, payload);
			
		}
		catch(IllegalStateException ex)
		{
			Log.d("dev.example.valrozo", ex.getLocalizedMessage());
		}
		
		
		
		
	}
	
}
