package com.valrozo.pokermaniamobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cpp.CppGame;

/** Starts the game's activity for a test, and reads what the C++ game's stand-in received. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Valrozo start() {
		return Robolectric.buildActivity(Valrozo.class).setup().get();
	}

	/** The native calls that reached the game, e.g. "handleFacebookLogin(token)". */
	protected static List<String> game() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CppGame.TAG))
			calls.add(item.msg);
		return calls;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until the condition holds, for work that other threads hand back. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
