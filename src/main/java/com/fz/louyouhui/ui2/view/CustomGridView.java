package com.fz.louyouhui.ui2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fz.louyouhui.ui.view.NoScrollGridView;

/**
 * The tag and keyword grids' name for the grid as tall as all its rows (NoScrollGridView).
 */
public class CustomGridView extends NoScrollGridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
