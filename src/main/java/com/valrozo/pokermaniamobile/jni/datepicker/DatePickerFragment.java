package com.valrozo.pokermaniamobile.jni.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date dialog opened on today's date. The chosen date goes to native code; when the dialog
 * closes, set or cancelled, the host activity finishes.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months run 0 to 11; native code gets 1 to 12.
		handleDatePicked(year, month + 1, day);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A dialog torn down with its activity, as on rotation, is dismissed after the fragment
		// has left that activity.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	// Call to JNI
	private static native void handleDatePicked(int year, int month, int day);
}
