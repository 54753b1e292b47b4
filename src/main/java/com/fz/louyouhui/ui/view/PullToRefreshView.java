/*
 * Wraps one inflated scrolling child between a header label and a footer label.
 * onInterceptTouchEvent takes over a drag only when the child cannot scroll further in that
 * direction. onTouchEvent then feeds each move to one label and, on lift, asks that label whether
 * to start loading. Each label stays busy until onHeaderRefreshComplete or onFooterRefreshComplete
 * closes it.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;

/**
 * Holds one scrolling child. Pulled down while the child is at its top it refreshes; pulled up
 * while the child is at its end it loads more, once setVisible() has allowed that (setGone()
 * forbids it again).
 */
public class PullToRefreshView extends LinearLayout {

	private final PullLabel header;
	private final PullLabel footer;
	private final int slop;
	private boolean footerEnabled = true;
	private float lastY;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is the platform's minimum movement before a drag counts as a scroll. Smaller moves
		// stay with the child.
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new PullLabel(context, R.string.pull_down_refresh);
		footer = new PullLabel(context, R.string.pull_up_more);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header goes in at index 0 and the footer at the end after inflation, so the layout's
		// single child ends up at index 1, where content() looks for it.
		addView(header, 0);
		addView(footer);
	}

	private View content() {
		return getChildAt(1);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setLastUpdated(String time) {
		header.setTime(time);
	}

	public void setGone() {
		footerEnabled = false;
	}

	public void setVisible() {
		footerEnabled = true;
	}

	public void onHeaderRefreshComplete() {
		header.done();
	}

	public void onFooterRefreshComplete() {
		footer.done();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position becomes the origin for both the intercept test and the first move
			// handled in onTouchEvent.
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			// For example, with a slop of 16 px, a 20 px downward drag is stolen only when the
			// child cannot scroll up. A 20 px upward drag is stolen only when the footer is
			// enabled and the child cannot scroll down.
			return (dy > slop && !content().canScrollVertically(-1))
					|| (footerEnabled && dy < -slop && !content().canScrollVertically(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			// lastY moves with each event, so dy is the change since the previous move, not since
			// the touch began.
			lastY = ev.getRawY();
			// Once the footer is open, every move goes to it, and downward moves shrink it. An
			// upward move with neither label open opens the footer; all other moves go to the
			// header.
			if (footer.isOpen() || (!header.isOpen() && dy < 0 && footerEnabled)) {
				footer.pull(-dy);
			} else {
				header.pull(dy);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// release() runs only on an open label, and the listener fires only when it returns
			// true, meaning the pull passed the threshold.
			if (header.isOpen() && header.release() && headerListener != null) {
				headerListener.onHeaderRefresh(this);
			}
			if (footer.isOpen() && footer.release() && footerListener != null) {
				footerListener.onFooterRefresh(this);
			}
		}
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
