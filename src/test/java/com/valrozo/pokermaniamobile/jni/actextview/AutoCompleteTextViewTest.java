/*
 * Opens the chat text activity the way native code does, through AutoCompleteTextViewJNI starting
 * it from Valrozo, then drives its text field and quick-chat buttons. Every test calls open()
 * first, which builds the activity from the intent Valrozo recorded, so the old text reaches it.
 * What the game receives is read from the native calls logged by game().
 */
package com.valrozo.pokermaniamobile.jni.actextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.poker.pokermaniamobile.R;
import com.valrozo.pokermaniamobile.AppTest;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AutoCompleteTextViewTest extends AppTest {
	ActivityController<AutoCompleteTextViewActivity> controller;
	EditText text;
	ViewGroup buttons;

	void open(String oldText) {
		Valrozo valrozo = start();
		AutoCompleteTextViewJNI.showAutoCompleteTextView(oldText);
		// getNextStartedActivity returns the intent that showAutoCompleteTextView started;
		// building from it carries the old text into the new activity.
		controller = Robolectric.buildActivity(AutoCompleteTextViewActivity.class,
				shadowOf(valrozo).getNextStartedActivity()).setup();
		text = controller.get().findViewById(R.id.ac_text_view);
		buttons = controller.get().findViewById(R.id.ac_h_list_view);
	}

	@Test
	public void quickChatsAppendAndTheTextGoesToTheGame() {
		open("k");
		assertEquals("k", text.getText().toString());
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < buttons.getChildCount(); i++)
			labels.add(((Button) buttons.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("Good hand!", "Well played!", "Lucky!", "Nice try!", "Pity!", "Gotcha!"), labels);
		// Button 4 is "Pity!", which is appended to "k" after one space.
		buttons.getChildAt(4).performClick();
		assertEquals("k Pity!", text.getText().toString());
		controller.destroy();
		// One handleChatMessageUpdate call with the full text is expected once the activity has
		// been destroyed.
		assertEquals(Arrays.asList("handleChatMessageUpdate(k Pity!)"), game());
	}

	@Test
	public void noSecondSpaceAndNoOldText() {
		open("hi ");
		// Old text that already ends in a space gets no second one.
		buttons.getChildAt(0).performClick();
		assertEquals("hi Good hand!", text.getText().toString());
		// A null old text shows as an empty field.
		open(null);
		assertEquals("", text.getText().toString());
	}

	@Test
	public void closesWhenTheKeyboardHides() {
		open("");
		View root = controller.get().findViewById(android.R.id.content).getRootView();
		int height = root.getHeight();
		// The root is laid out 500 pixels taller and then back at its old height, with a global
		// layout pass after each, so the activity's layout listener sees both changes; it is
		// expected to be finishing afterwards.
		root.layout(0, 0, root.getWidth(), height + 500);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		root.layout(0, 0, root.getWidth(), height);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertTrue(controller.get().isFinishing());
	}
}
