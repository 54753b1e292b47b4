package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height grid of square cells: getChildWidth() is the side of one cell, the width shared
 * out among the columns (four when the layout sets none).
 */
public class AutoFitNoScrollGridView extends NoScrollGridView {

	private int columns;
	private int childWidth;

	public AutoFitNoScrollGridView(Context context) {
		super(context);
	}

	public AutoFitNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		columns = numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int n = columns > 0 ? columns : 4;
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		childWidth = (width - (n - 1) * getHorizontalSpacing()) / n;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getChildWidth() {
		return childWidth;
	}
}
