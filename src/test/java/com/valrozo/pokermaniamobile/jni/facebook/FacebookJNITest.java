/*
 * Exercises FacebookJNI's login, logout and friend-invite flows against the stubbed Facebook SDK,
 * and checks which native calls reach the game. Each test first clears the static active session
 * and the static friend list, so nothing carries over from an earlier test. Dialogs are answered
 * by clicking their buttons, and idle() runs after each click. The list from game() is then
 * compared with the expected handleFacebookLogin and handleFacebookMessage lines.
 */
package com.valrozo.pokermaniamobile.jni.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.facebook.Request;
import com.facebook.Session;
import com.poker.pokermaniamobile.R;
import com.valrozo.pokermaniamobile.AppTest;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class FacebookJNITest extends AppTest {

	@Before
	public void setUp() {
		start();
		Session.setActiveSession(null);
		Request.FRIENDS.clear();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static String message(int id) {
		// Builds the expected line for a message whose title is Valrozo and whose text is the
		// resolved string resource, e.g. handleFacebookMessage(Valrozo, <login-failed text>).
		return "handleFacebookMessage(Valrozo, " + Valrozo.getInstance().getString(id) + ")";
	}

	@Test
	public void loginKeepsTheTokenUntilLogout() {
		FacebookJNI.doLogin(false);
		// With no kept token, a login that may not ask shows no dialog.
		assertNull(dialog());
		FacebookJNI.doLogin(true);
		press(AlertDialog.BUTTON_POSITIVE);
		String login = "handleFacebookLogin(" + Session.getActiveSession().getAccessToken() + ")";
		// The token is now kept, so this silent login reports the same token again, giving two
		// identical entries.
		FacebookJNI.doLogin(false);
		assertEquals(Arrays.asList(login, login), game());
		FacebookJNI.doLogout();
		FacebookJNI.doLogin(false);
		// After logout the token is gone, so the silent login adds nothing.
		assertEquals(2, game().size());
	}

	@Test
	public void cancelledLoginShowsLoginFailed() {
		FacebookJNI.doLogin(true);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(message(R.string._fbAnLoginFailed_)), game());
	}

	@Test
	public void inviteSuggestsOnlyFriendsWithoutTheApp() throws Exception {
		Request.FRIENDS.add(new JSONObject("{\"id\":\"11\",\"name\":\"Ann\"}"));
		Request.FRIENDS.add(new JSONObject("{\"id\":\"22\",\"name\":\"Bob\",\"installed\":true}"));
		FacebookJNI.doFriendInvite();
		// This click is on the login dialog; the requests dialog that follows becomes the latest
		// dialog.
		press(AlertDialog.BUTTON_POSITIVE);
		String shown = Shadows.shadowOf(dialog()).getMessage().toString();
		assertTrue(shown.contains("11"));
		assertFalse(shown.contains("22"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(message(R.string._fbAnInvitationSent_)), game());
	}

	@Test
	public void noFriendsThenACancelledInvite() throws Exception {
		FacebookJNI.doFriendInvite();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(message(R.string._fbAnNoFriends_)), game());
		Request.FRIENDS.add(new JSONObject("{\"id\":\"11\",\"name\":\"Ann\"}"));
		FacebookJNI.doFriendInvite();
		// The session is already open, so no login dialog appears; idle lets the asynchronous
		// friends answer arrive and show the requests dialog.
		idle();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, game().size());
	}
}
