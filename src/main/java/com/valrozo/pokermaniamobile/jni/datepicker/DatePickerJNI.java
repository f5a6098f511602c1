/*
 * Launches DatePickerActivity, which shows the date picker dialog, by starting it from the shared
 * Valrozo context on each call.
 */
package com.valrozo.pokermaniamobile.jni.datepicker;

import android.content.Intent;

import com.valrozo.pokermaniamobile.Valrozo;

public class DatePickerJNI {

	public static void showDatePicker() {
        Intent intent = new Intent(Valrozo.getContext(), DatePickerActivity.class);
        Valrozo.getContext().startActivity(intent);
    }
}
