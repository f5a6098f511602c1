package com.evralin.rabcocos;

import android.content.Context;
import android.os.Vibrator;

import com.valrozo.pokermaniamobile.Valrozo;

/**
 * Class to take care of vibration for Android
 * 
 */
public class RABCocosVibrate {

	/**
	 * Vibrates for 300 milliseconds
	 */
	public static void vibrate(){
		vibrate(300);
	}
	
	/**
	 * @param durationMS	The number of milliseconds to vibrate for
	 */
	public static void vibrate(int durationMS){
		Vibrator vibrator = (Vibrator) Valrozo.getInstance().getSystemService(Context.VIBRATOR_SERVICE); 
		// This call needs the VIBRATE permission, and the int duration widens to the long
		// milliseconds argument.
		vibrator.vibrate(durationMS);
	}
}
