package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height list for the rows nested in other lists and pages.
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
