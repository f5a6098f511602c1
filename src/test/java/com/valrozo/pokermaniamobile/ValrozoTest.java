/*
 * Tests the activity's start-up and the bridges that native code uses for Play Games sign-in,
 * achievements and push registration. setUp resets ValrozoApplication.ATTEMPTED_SIGN_IN because
 * the field is static, and one test's attempt would otherwise block sign-in in the next. Google
 * accounts added to the shadowed AccountManager decide whether a sign-in can succeed.
 */
package com.valrozo.pokermaniamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.urbanairship.push.PushManager;
import com.valrozo.pokermaniamobile.jni.games.GameHelperJNI;
import com.valrozo.pokermaniamobile.jni.urbanairship.UrbanAirshipJNI;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ValrozoTest extends AppTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ValrozoApplication.ATTEMPTED_SIGN_IN = false;
	}

	@Test
	public void startsFromTheLauncher() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Valrozo.class.getName(), launch.getComponent().getClassName());
		Valrozo valrozo = Robolectric.buildActivity(Valrozo.class, launch).setup().get();
		assertSame(valrozo, Valrozo.getInstance());
		assertTrue(app instanceof ValrozoApplication);
		// Exactly one service binding is expected after start-up; onCreate requests one through
		// IabHelper.startSetup.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void signInIsTriedOnceAndNeedsAGoogleAccount() {
		Valrozo valrozo = start();
		GameHelperJNI.postStartSignIn();
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		// The account arrives too late: the first attempt has used up the once-a-run try, so this
		// call signs nobody in, and no details or unlocks follow.
		GameHelperJNI.postStartSignIn();
		assertEquals(0, GameHelperJNI.getUserDetails().length);
		GameHelperJNI.initializeAchievements();
		GameHelperJNI.unlockAchievement(7);
		// postUnlockAchievement skips unlocks when nobody is signed in, so nothing is recorded.
		assertEquals(Collections.emptySet(), valrozo.mGameHelper.unlocked);
	}

	@Test
	public void signedInPlayerHasDetailsAndUnlocksMappedAchievements() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		// The account exists before the activity starts, so the first sign-in attempt can use it.
		Valrozo valrozo = start();
		GameHelperJNI.postStartSignIn();
		String[] details = GameHelperJNI.getUserDetails();
		// Index 0 is the player id and index 1 the display name, in the order
		// Valrozo.getUserDetails builds them.
		assertEquals(2, details.length);
		assertEquals("ann", details[1]);
		GameHelperJNI.initializeAchievements();
		GameHelperJNI.unlockAchievement(7);
		GameHelperJNI.unlockAchievement(6);
		// Of the two numbers passed in, only one maps to an achievement id once
		// initializeAchievements has run; the other unlocks nothing.
		assertEquals(Collections.singleton("CgkIztfhiPEIEAIQBQ"), valrozo.mGameHelper.unlocked);
	}

	@Test
	public void deviceRegistrationSendsTheDeviceJson() throws Exception {
		start();
		UrbanAirshipJNI.registerDeviceOnValrozo();
		String call = game().get(0);
		assertTrue(call.startsWith("onDeviceRegisteredJNI("));
		// The native call is logged as name(argument), so the JSON is the text between the first
		// '(' and the final ')'.
		JSONObject sent = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
		assertEquals(PushManager.shared().getAPID(), sent.getString("device_token"));
		assertEquals("android", sent.getString("device_type"));
		assertEquals(Build.MODEL, sent.getString("device_name"));
	}
}
