/*
 * Starts AutoCompleteTextViewActivity from the app-wide Valrozo context, passing the previous text
 * as an extra only when it is non-null.
 */
package com.valrozo.pokermaniamobile.jni.actextview;

import android.content.Intent;

import com.valrozo.pokermaniamobile.Valrozo;

public class AutoCompleteTextViewJNI {
		
	public static void showAutoCompleteTextView(String oldText)
	{
		Intent intent = new Intent(Valrozo.getContext(), AutoCompleteTextViewActivity.class);
		if(oldText != null)
		{
			intent.putExtra(AutoCompleteTextViewActivity.EXTRA_TEXT, oldText);
		}
		Valrozo.getContext().startActivity(intent);
	}
}
