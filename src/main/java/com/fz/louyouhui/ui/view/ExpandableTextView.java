/*
 * Displays text that collapses to a few lines with an ellipsis and a toggle beneath it that
 * switches to full height. onMeasure decides on every pass: it first measures the full text.
 * Unless isExpand is set, it then either hides the toggle for short text or clamps to
 * maxExpandLines and shows the toggle. The toggle's click handler only flips isExpand and its
 * label and icon, then requests a layout so onMeasure applies the new state.
 */
package com.fz.louyouhui.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * @ClassName: ExpandableTextView
 * @Description: 可展开收起的textview
 */
public class ExpandableTextView extends LinearLayout {
	/**
	 * Collapsed height in lines; text of 3 lines or fewer never shows the toggle.
	 */
	private static final int MAX_EXPAND_LINES = 3;
	private int maxExpandLines = MAX_EXPAND_LINES;
	private Drawable mExpandDrawable;
	private Drawable mCloseDrawable;
	private String mExpandText;
	private String mCloseText;
	private int mExpandGravity;
	private int mExpandColor;
	/*
	 * textview的显示内容
	 */
	CharSequence text = "";
	/**
	 * Applied in sp by initView; text starts empty, so a new view is GONE until setText receives
	 * non-empty text.
	 */
	float textSize = 15;// sp

	private TextView mTxt;
	private TextView mExpand;
	private boolean isExpand = false;

	public ExpandableTextView(Context context) {
		super(context);
		initView();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
		initView();
	}

	@TargetApi(11)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
		initView();
	}

	private void init(AttributeSet attrs) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Clearing the limit first makes getLineCount report the full text rather than the clamped
		// lines of the previous pass. With 5 lines collapsed, 5 > 3 gives 3 lines with an ellipsis
		// and a visible toggle; expanded, all 5 lines show and the toggle keeps its visibility.
		mTxt.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isExpand) {
		} else if (mTxt.getLineCount() <= maxExpandLines) {
			// Short text hides the expand button and is remeasured without it.
			mExpand.setVisibility(View.GONE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		} else if (mTxt.getLineCount() > maxExpandLines) {
			mTxt.setMaxLines(maxExpandLines);
			mTxt.setEllipsize(TextUtils.TruncateAt.END);
			mExpand.setVisibility(View.VISIBLE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initView() {
		setOrientation(VERTICAL);
		mTxt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = mExpandGravity;
		mExpand = new TextView(getContext());
		mExpand.setGravity(Gravity.CENTER);
		mExpand.setGravity(mExpandGravity);
		mExpand.setText(mExpandText);
		mExpand.setVisibility(GONE);
		mExpand.setTextColor(mExpandColor);
		mExpand.setLayoutParams(params);

		mExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, mExpandDrawable, null);
		mExpand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks act only while the toggle is shown; while expanded it carries the close
				// label and icon.
				if (mExpand.getVisibility() == View.VISIBLE) {
					if (isExpand) {
						isExpand = false;
						mExpand.setText(mExpandText);
						mExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, mExpandDrawable, null);
					} else {
						isExpand = true;
						mExpand.setText(mCloseText);
						mExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, mCloseDrawable, null);
						mExpand.setVisibility(VISIBLE);
					}
					// requestLayout is what re-runs onMeasure with the new isExpand value.
					requestLayout();
					invalidate();
				}
			}
		});

		addView(mTxt);
		addView(mExpand);

		setContentTextSize(textSize);
		setText(text);
	}

	public void setText(CharSequence text) {
		mTxt.setText(text);
		// Empty or null text hides the whole view; any other text shows it.
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	public void setContentTextSize(float size) {
		mTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setExpandaleTextSize(float size) {
		// Uses the single-argument setTextSize, which TextView takes as sp.
		mExpand.setTextSize(size);
	}

	/**
	 * Takes a color resource id rather than a color value; setExpandaleTextColor works the same
	 * way.
	 */
	public void setContentTextColor(int text) {
		mTxt.setTextColor(getResources().getColor(text));
	}

	public void setExpandaleTextColor(int text) {
		mExpand.setTextColor(getResources().getColor(text));
	}

	public void setExpandableText(CharSequence text) {
		mExpand.setText(text);
	}

	public CharSequence getText() {
		return mTxt == null ? "" : mTxt.getText();
	}

	/**
	 * Takes a drawable resource id and puts it right of the toggle text, replacing the current
	 * icon until the next click swaps it.
	 */
	public void setDramble(int imgId) {
		Drawable img = getResources().getDrawable(imgId);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		mExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

	}
}
