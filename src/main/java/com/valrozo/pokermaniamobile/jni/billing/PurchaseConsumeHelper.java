/*
 * Serializes purchase consumption. addPurchase posts a consume to a dedicated handler thread only
 * when none is in progress, and otherwise queues the purchase. notifyComsumptionFinished must be
 * called after each consume completes: it posts the next queued purchase in FIFO order, or clears
 * the in-progress flag when the queue is empty.
 */
package com.valrozo.pokermaniamobile.jni.billing;

import android.os.Handler;
import android.os.HandlerThread;

import com.valrozo.pokermaniamobile.Valrozo;
import com.valrozo.pokermaniamobile.utils.Purchase;

import java.util.LinkedList;
import java.util.Queue;

public class PurchaseConsumeHelper {
	public static final String TRACKERNAME = "VALROZO_CONSUMPTION_TRACKER";
	
	Queue<Purchase> queuedPurchases = new LinkedList<Purchase>();
	boolean consumeInProgress = false;
	
	/**
	 * Starts itself in the constructor so that getLooper returns a running looper for mHandler;
	 * every consume posted through addConsume runs on this thread.
	 */
	static class ConsumeTracker extends HandlerThread
	{
		Handler mHandler = null;
		ConsumeTracker(String name)
		{
			super(name);
			start();
			mHandler = new Handler(getLooper());
		}
		
	}
	
	
	public static class ConsumeRunnable implements Runnable {

		Purchase mPurchase = null;
		
		public ConsumeRunnable(Purchase p)
		{
			mPurchase = p;
		}
		
		@Override
		public void run() {
			// Completion is reported to Valrozo's mConsumeFinishedListener, not to this class.
			Valrozo.getIabHelper().consumeAsync(mPurchase, Valrozo.getInstance().mConsumeFinishedListener);

		}
		
	};
	
	public ConsumeTracker tracker = new ConsumeTracker(TRACKERNAME);
	
	public void addPurchase(Purchase p)
	{
		if(!consumeInProgress)
		{
			consumeInProgress = true;
			addConsume(new ConsumeRunnable(p));
		}
		else
		{
			queuedPurchases.add(p);			
		}
	}
	
	
	public void notifyComsumptionFinished()
	{
		if(queuedPurchases.isEmpty())
			consumeInProgress = false;
		else
		{
			Purchase p = queuedPurchases.remove();
			addConsume(new ConsumeRunnable(p));
		}
	}
	
	void addConsume(ConsumeRunnable runnable)
	{
		tracker.mHandler.post(runnable);
	}

}
