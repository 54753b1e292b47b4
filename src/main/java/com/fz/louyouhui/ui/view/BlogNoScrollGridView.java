/*
 * Lays out a non-scrolling grid whose height is fixed to one, two or three rows of square cells,
 * chosen by the adapter's item count. onMeasure works out the cell side from the width and stores
 * it in childWidth and childHeight. The addViewInLayout and attachViewToParent overrides then
 * stamp that size onto each child's layout params as the grid adds it. The view's own touch
 * listener consumes move events.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fz.louyouhui.utils.DensityUtils;

public class BlogNoScrollGridView extends GridView implements View.OnTouchListener {
	
	/**
	 * Cell size in pixels from the latest onMeasure; both stay 0 until the first measure pass, so
	 * children added before it get 0 by 0 params.
	 */
	private int childWidth = 0;
	private int childHeight = 0;

	public BlogNoScrollGridView(Context context) {
		super (context);
		setOnTouchListener(this);
	}

	public BlogNoScrollGridView(Context context, AttributeSet attrs) {
		super (context, attrs);
		setOnTouchListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);

		// Measuring with a very large AT_MOST height lets the grid lay out all its rows instead of
		// a scrolling window; the height is replaced just below.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		// Cell side is a third of the width minus 4dp; with 1080px width and 2dp at 6px that is
		// 360 - 12 = 348. An adapter must be set before measuring, since its count is read here.
		int mChildWidth = (int) (width / 3f - DensityUtils.dip2px(
				getContext(), 2) * 2);
		// Up to 3 items take one row (348 in the example), up to 6 take two rows plus one 2dp gap
		// (702), and any larger count is capped at three rows plus two gaps (1056).
		if (getAdapter().getCount() <= 3) {
			setMeasuredDimension(width, mChildWidth);
		} else if (getAdapter().getCount() <= 6) {
			setMeasuredDimension(width, mChildWidth * 2
					+ DensityUtils.dip2px(getContext(), 2));
		} else {
			setMeasuredDimension(width, mChildWidth * 3 + DensityUtils
					.dip2px(getContext(), 2) * 2);
		}
		
		setChildWidth((int) (width / 3f - DensityUtils.dip2px(
				getContext(), 2) * 2));
		setChildHeight(getChildWidth());
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params) {
		params.width = childWidth;
		params.height = childHeight;
		return super.addViewInLayout(child, index, params);
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		params.width = childWidth;
		params.height = childHeight;
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	protected void attachViewToParent(View child, int index,
			ViewGroup.LayoutParams params) {
		params.width = childWidth;
		params.height = childHeight;
		super.attachViewToParent(child, index, params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true only for ACTION_MOVE swallows drags before the grid's scrolling sees
		// them; down and up still reach onTouchEvent, so item clicks keep working.
		return (event.getAction() == MotionEvent.ACTION_MOVE);
	}

	public int getChildWidth() {
		return childWidth;
	}

	public void setChildWidth(int childWidth) {
		this.childWidth = childWidth;
	}

	public int getChildHeight() {
		return childHeight;
	}

	public void setChildHeight(int childHeight) {
		this.childHeight = childHeight;
	}
}
