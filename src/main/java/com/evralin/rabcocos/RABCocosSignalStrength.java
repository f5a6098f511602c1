package com.evralin.rabcocos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.valrozo.pokermaniamobile.Valrozo;

/**
 * Class that helps get the signal strength from a device
 * 
 */
public class RABCocosSignalStrength {
	
	/** The saved instance of the singleton */
	private static RABCocosSignalStrength savedInstance;
	
	/** Telephony manager */
	TelephonyManager telphonyManager;
	
	/** The signal strength of the phone */
	private static int signalStrength = 0;
	
	/** The state listener */
	RABPhoneStateListener rabPhoneStateListener;
	
	/**
	 * Get the saved instance of the singleton RABCocosSignalStrength
	 */
	public static RABCocosSignalStrength getInstance(){
		if (savedInstance == null){
			savedInstance = new RABCocosSignalStrength();
		}
		
		return savedInstance;
	}
	
	/**
	 * Checks to see if the phone is connected to the wifi
	 * @return	True if connected, false if not. 
	 */
	public boolean isConnectedToWifi(){
		ConnectivityManager connManager = 
			(ConnectivityManager) Valrozo.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		boolean wifiConnected = false;
		
		// getActiveNetworkInfo returns null when no network is active, and that case counts as not
		// on wifi.
		if (connManager != null && connManager.getActiveNetworkInfo() != null){
			wifiConnected = connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
		}
		
		return wifiConnected;
	}
	
	/**
	 * Get the signal strength of the phone
	 * @return	An integer denoting the signal strength, 10 when on wifi
	 */
	public int getSignalStrength(){
		int returnStrength = 0;
		if (isConnectedToWifi()){
			returnStrength = 10;
		}else{
			// The GSM strength (0 to 31) is scaled to 0 to 5. For example, 31 / 6.2 = 5, and 12 /
			// 6.2 ≈ 1.94 rounds to 2.
			returnStrength = Math.round(signalStrength / 6.2f);
			// Raw values 1 to 3 would round to 0, so any nonzero signal is kept at 1 rather than
			// reported as none.
			if (returnStrength == 0 && signalStrength > 0){
				returnStrength = 1;
			}
		}
		
		return returnStrength;
	}
	
	/**
	 * The listener is built on the UI thread because PhoneStateListener needs a Looper thread.
	 * Until its first callback, signalStrength stays 0.
	 */
	private RABCocosSignalStrength(){
		Valrozo.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				rabPhoneStateListener = new RABPhoneStateListener();
				telphonyManager = (TelephonyManager)Valrozo.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				telphonyManager.listen(rabPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		});
	}
	
	private class RABPhoneStateListener extends PhoneStateListener{

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// This is a static field, so it holds the last value reported by any listener. The GSM
			// strength 99 means unknown, which is kept as 0, the same as before any report.
			int gsmStrength = signalStrength.getGsmSignalStrength();
			RABCocosSignalStrength.signalStrength = gsmStrength == 99 ? 0 : gsmStrength;
		}
	}
}
