/*
 * Runs a chat-entry screen that fills an EditText from an optional intent extra, forces the soft
 * keyboard open and shows a horizontal row of quick-phrase buttons that append their label to the
 * text. A global layout listener tracks how much of the root view the visible window frame leaves
 * uncovered and finishes the activity once that gap falls back to zero. onDestroy passes whatever
 * text is left to the native handleChatMessageUpdate, so closing the keyboard ends up submitting
 * the message.
 */
package com.valrozo.pokermaniamobile.jni.actextview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.devsmart.android.ui.HorizontalListView;
import com.poker.pokermaniamobile.R;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTextViewActivity extends Activity {
	
	/**
	 * Intent extra key; when the caller supplies a string under it, that string prefills the
	 * field. The field is not final.
	 */
	public static String EXTRA_TEXT = "EXTRA_TEXT";
	
	EditText text_view;
	HorizontalScrollView h_list_view;
    private List<String> dataObjects = new ArrayList<String>();
    /**
     * Last height gap seen by the layout listener, starting at 0; a drop from a positive value to
     * 0 is what finishes the activity.
     */
    int oldDiffHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_complete_text_view);
		
		text_view = (EditText)findViewById(R.id.ac_text_view);
		
		String oldText = getIntent().getStringExtra(AutoCompleteTextViewActivity.EXTRA_TEXT);
		if(oldText != null)
		{
			text_view.setText(oldText);
			// The cursor goes after the old text so typing and button appends continue at the end.
			text_view.setSelection(text_view.getText().length());
		}
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
		    // SHOW_FORCED opens the keyboard as soon as the screen is created, without waiting for
		    // the field to be touched.
		    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		HorizontalListView listview = (HorizontalListView) findViewById(R.id.ac_h_list_view);
		listview.setAdapter(mAdapter);
		
		enableListener();
		
		Valrozo context = Valrozo.getInstance();
		
        // Six fixed phrases, one button each in this order, with labels taken from the application
        // singleton's string resources.
        dataObjects.add(context.getString(R.string._chatbutton_goodhand_));
        dataObjects.add(context.getString(R.string._chatbutton_wellplayed_));
        dataObjects.add(context.getString(R.string._chatbutton_lucky_));
        dataObjects.add(context.getString(R.string._chatbutton_nicetry_));
        dataObjects.add(context.getString(R.string._chatbutton_pity_));
        dataObjects.add(context.getString(R.string._chatbutton_gotcha_));
	}
	
	@Override
	protected void onDestroy()
	{
		// Runs on every destruction, including the finish caused by hiding the keyboard, and reads
		// the text before super.onDestroy.
		handleChatMessageUpdate(text_view.getText().toString());
		super.onDestroy();
	}

    /**
     * Only position matters to this adapter: getCount comes from dataObjects, while getItem
     * returns null and getItemId returns 0 for every row.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            // A fresh row is inflated on each call and convertView is never reused.
            View retval = vi.inflate(R.layout.viewitem, null);
            Button button = (Button) retval.findViewById(R.id.clickbutton);
            button.setText(dataObjects.get(position));
            button.setOnClickListener(mOnButtonClicked);
            return retval;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return dataObjects.size();
        }
        
        

        // One listener is shared by all the buttons; it reads the label from the clicked view
        // itself.
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Button pressedButton = (Button)v;
                if (pressedButton != null) {
            		String separator = "";
            		String currentText = text_view.getText().toString();
            		// Empty text gets no separator. Otherwise a space is added unless the text
            		// already ends in one: "k" + "Pity" gives "k Pity", and "hi " + "Pity" gives
            		// "hi Pity".
            		if(currentText.length() > 0)
            			separator = ("" + text_view.getText().charAt(text_view.getText().length()-1)).equals(" ") ? "" : " ";
            		
                	text_view.setText(currentText + separator + pressedButton.getText());
                	// Moves the cursor to the end again, because setText resets the selection.
                	text_view.setSelection(text_view.getText().length());
                }
            }

        };
    };

    /**
     * Declared native with no Java body; it receives the field's final text from onDestroy.
     */
    private native void handleChatMessageUpdate(String message);
    
    public void enableListener() 
	{
		final View view = findViewById(android.R.id.content);
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() 
			{
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.
				view.getWindowVisibleDisplayFrame(r);
				int screenHeight = view.getRootView().getHeight();

				// Root height minus the visible frame height: with a 1920 root and a 1200 visible
				// frame the gap is 720, and with nothing covering the root it is 0.
				int heightDiff = screenHeight - (r.bottom - r.top);
				Log.d(getClass().toString(),"screenHeight " + screenHeight + " heightDiff " + heightDiff);
				

				// Finishes only on a move from a positive gap to exactly 0, for example from 720
				// to 0; any other value, including 0 following 0, is just stored.
				if(heightDiff == 0 && oldDiffHeight > heightDiff)
				{
					AutoCompleteTextViewActivity.this.finish();
				}
				else
				{
					oldDiffHeight = heightDiff;
				}
			}
		});
	}
}
