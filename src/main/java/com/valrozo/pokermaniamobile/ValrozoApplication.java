package com.valrozo.pokermaniamobile;

import android.app.Application;

public class ValrozoApplication extends Application {

	/**
	 * Set once the Play Games sign-in has been tried, so it is tried only once a run.
	 */
	public static boolean ATTEMPTED_SIGN_IN = false;
}
