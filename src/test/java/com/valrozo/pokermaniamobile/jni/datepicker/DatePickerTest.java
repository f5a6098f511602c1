/*
 * Opens the date picker the way native code does and checks what reaches the game and that the
 * host activity finishes. open() builds DatePickerActivity from the intent Valrozo started and
 * returns the dialog the fragment shows.
 */
package com.valrozo.pokermaniamobile.jni.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;

import com.valrozo.pokermaniamobile.AppTest;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DatePickerTest extends AppTest {
	Activity activity;
	ActivityController<DatePickerActivity> controller;

	DatePickerDialog open() {
		Valrozo valrozo = start();
		DatePickerJNI.showDatePicker();
		controller = Robolectric.buildActivity(DatePickerActivity.class, shadowOf(valrozo).getNextStartedActivity()).setup();
		activity = controller.get();
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aChosenDateGoesToTheGame() {
		DatePickerDialog dialog = open();
		// Month 0 is January in the dialog, and the game is expected to receive it as 1.
		dialog.updateDate(2024, 0, 31);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("handleDatePicked(2024, 1, 31)"), game());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelSendsNothing() {
		// Cancelling sends no date, but the activity still finishes through the fragment's
		// onDismiss.
		open().getButton(DatePickerDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Collections.emptyList(), game());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDateChosenAfterRotationGoesToTheGame() {
		open();
		// Recreating tears the dialog down with the old activity; a date chosen in the rebuilt
		// dialog must still reach the game exactly once.
		controller.recreate();
		idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(2024, 0, 31);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("handleDatePicked(2024, 1, 31)"), game());
	}
}
