/*
 * Builds a JSON record of the push registration ID, the platform and the device model, logs it,
 * and passes it to the main activity to register the device; any exception along the way is caught
 * and ignored.
 */
package com.valrozo.pokermaniamobile.jni.urbanairship;

import android.os.Build;
import android.util.Log;

import com.valrozo.pokermaniamobile.Valrozo;
import com.urbanairship.push.PushManager;

import org.json.JSONObject;

public class UrbanAirshipJNI {

	/**
	 * Declared native, so their bodies live in a loaded native library.
	 */
	public static native void onDeviceRegisteredJNI(String pmData);
	public static native void registerDeviceOnValrozoJNI(String uaApid);
	
	public static void registerDeviceOnValrozo()	{
		
		try {
			JSONObject pmData = new JSONObject();
			
			String uaApId = PushManager.shared().getAPID();
			
			// Stores the push APID under the device token key.
			pmData.put("device_token", uaApId);
			pmData.put("device_type", "android");
			pmData.put("device_name", Build.MODEL);
			
			Log.d(Valrozo.getInstance().getClass().toString(), pmData.toString());

			Valrozo.getInstance().sendRegisterDeviceToValrozo(pmData);
			
		}
		catch (Exception e)	{
		}	
	}
}
