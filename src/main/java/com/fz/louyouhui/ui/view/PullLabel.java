package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;

/**
 * The strip that opens while a list or page is pulled past its top or bottom. It tells whether
 * letting go will load, shows the loading and the last update time, and closes when done.
 */
public class PullLabel extends TextView {

	private final int hint;
	private final int threshold;
	private String time;
	private boolean busy;

	public PullLabel(Context context, int hint) {
		super(context);
		this.hint = hint;
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		setTextColor(0xFF666666);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public void setTime(String time) {
		this.time = time;
	}

	private void show(int height, int text) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = Math.max(0, height);
		setLayoutParams(lp);
		setText(time == null || text == R.string.pull_loading ? getResources().getString(text)
				: getResources().getString(text) + "\n" + getResources().getString(R.string.pull_time, time));
	}

	/**
	 * Opens by half the finger's move.
	 */
	public void pull(float dy) {
		if (!busy) {
			int h = getLayoutParams().height + (int) (dy / 2);
			show(h, h >= threshold ? R.string.pull_release : hint);
		}
	}

	public boolean isOpen() {
		return getLayoutParams().height > 0;
	}

	/**
	 * On letting go: true when it was pulled far enough, and it then shows the loading.
	 */
	public boolean release() {
		if (busy || getLayoutParams().height < threshold) {
			show(busy ? threshold : 0, busy ? R.string.pull_loading : hint);
			return false;
		}
		busy = true;
		show(threshold, R.string.pull_loading);
		return true;
	}

	public void done() {
		busy = false;
		show(0, hint);
	}
}
