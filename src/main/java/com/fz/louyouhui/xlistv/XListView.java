/*
 * Extends ListView by watching raw touch Y between moves. When the top row shows and refresh is
 * enabled, a drag goes to the header strip; when the last row shows and loading is enabled, it
 * goes to the footer strip. When the touch ends, each open strip is released, and the listener is
 * called only if release() reports true. Callers end a refresh or load with stopRefresh or
 * stopLoadMore once their data arrive.
 */
package com.fz.louyouhui.xlistv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui.view.PullLabel;

/**
 * A list that refreshes when pulled down at its top and loads more when pulled up at its end.
 * Its pull-down strip is header row 0, so the adapter's rows start at position 1.
 */
public class XListView extends ListView {

	private final PullLabel header;
	private final PullLabel footer;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private IXListViewListener listener;
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullLabel(context, R.string.pull_down_refresh);
		footer = new PullLabel(context, R.string.pull_up_more);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on either strip never count as item clicks.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		header.done();
	}

	public void stopLoadMore() {
		footer.done();
	}

	public void setRefreshTime(String time) {
		header.setTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no earlier point, for example a move with no down seen, so that move counts
			// as a drag of 0.
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once the header is open, an upward drag also goes to it, pushing it back instead of
			// scrolling. Returning true keeps the list from scrolling.
			if (refreshEnable && getFirstVisiblePosition() == 0 && (dy > 0 || header.isOpen())) {
				header.pull(dy);
				return true;
			}
			// getCount includes the header and footer, so the last position is the footer row. dy
			// is negated so an upward drag pulls the footer open.
			if (loadEnable && getLastVisiblePosition() == getCount() - 1 && (dy < 0 || footer.isOpen())) {
				footer.pull(-dy);
				return true;
			}
			break;
		// Up, cancel and every other action, including extra pointers, reset the last Y and
		// release the strips.
		default:
			lastY = -1;
			if (header.isOpen() && header.release() && listener != null) {
				listener.onRefresh();
			}
			if (footer.isOpen() && footer.release() && listener != null) {
				listener.onLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
