package com.evralin.rabcocos;

import java.util.Locale;

/**
 * Handle requests for individual Java methods from C++.
 */
public class RABCocosJNIStatic {

	/**
	 * Only the language code of the default locale is returned, with no region part.
	 */
	public static String getCurrentLanguageRegion(){
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * The result ranges from 0 to 10; see RABCocosSignalStrength.
	 */
	public static int getSignalStrength(){
		return RABCocosSignalStrength.getInstance().getSignalStrength();
	}
	
	public static void vibrate(){
		RABCocosVibrate.vibrate();
	}
}
