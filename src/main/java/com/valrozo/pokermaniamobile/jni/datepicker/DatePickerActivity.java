package com.valrozo.pokermaniamobile.jni.datepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class DatePickerActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This activity only hosts the date picker dialog. The tag "datePicker" identifies the
        // fragment in the support fragment manager, which restores it when the activity is recreated.
        if (savedInstanceState == null) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }
    }
    
}
