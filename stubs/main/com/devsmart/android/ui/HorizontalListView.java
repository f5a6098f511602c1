/* Stand-in for the devsmart HorizontalListView (not served by any registry): a row of the adapter's views. */
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends LinearLayout {
	private ListAdapter mAdapter;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
	}

	/** The views are made from the adapter when the row is laid out, side by side. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdapter != null && getChildCount() != mAdapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++)
				addViewInLayout(mAdapter.getView(i, null, this), i, generateDefaultLayoutParams());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
