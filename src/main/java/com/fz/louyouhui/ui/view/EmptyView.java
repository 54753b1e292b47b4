/*
 * Shows a centered vertical placeholder of an image, a message and an optional button for loading,
 * empty and error states. Construction builds the three children, hides the button and enters
 * loading mode. After that, setMode only swaps the message text, while the image and the button
 * are set through their own methods. setImageResource, setText and setMode also make the view
 * visible again if it was GONE, so a hidden placeholder can be reused without a separate
 * visibility call.
 */
package com.fz.louyouhui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.utils.DensityUtils;

/**
 * 
 * @ClassName: EmptyView
 * @Description: 空页面加载view
 */
public class EmptyView extends LinearLayout {

	/**
	 * Mode values accepted by setMode; any other value changes only visibility and leaves the
	 * message as it was.
	 */
	public static final int MODE_LOADING = 0;
	public static final int MODE_NODATA = 1;
	public static final int MODE_ERROR = 2;

	private ImageView mImage;
	private TextView mText;
	private TextView mBtn;

	@SuppressLint("NewApi")
	public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EmptyView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		mImage = new ImageView(getContext());
		mImage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mImage);

		mText = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtils.dip2px(getContext(), 10), 0,
				DensityUtils.dip2px(getContext(), 10));
		mText.setLayoutParams(params);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(getResources().getColor(R.color.txt_normal));
		addView(mText);

		mBtn = new TextView(getContext());
		// The button reuses the message's params object, so it gets the same 10dp top and bottom
		// margins, and a change made through one affects both.
		mBtn.setLayoutParams(params);
		mBtn.setGravity(Gravity.CENTER);
		addView(mBtn);
		mBtn.setVisibility(GONE);

		this.setMode(MODE_LOADING);
		
		// An empty click listener makes the placeholder clickable, so taps on it are consumed
		// instead of reaching views underneath.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * Makes the button visible; until this is called it stays GONE.
	 */
	public void setBtnTextAndListener(String text, OnClickListener listener) {
		mBtn.setVisibility(VISIBLE);
		mBtn.setText(text);
		mBtn.setOnClickListener(listener);
	}

	public void setImageResource(int rId) {
		if (this.getVisibility() == View.GONE)
			this.setVisibility(View.VISIBLE);
		mImage.setImageResource(rId);
	}

	public void setText(String text) {
		if (this.getVisibility() == View.GONE)
			this.setVisibility(View.VISIBLE);
		mText.setText(text);
	}

	public void setMode(int mode) {
		if (this.getVisibility() == View.GONE)
			this.setVisibility(View.VISIBLE);
		switch (mode) {
		case MODE_LOADING:
			setText("正在加载...");
			break;
		case MODE_NODATA:
			setText("未找到数据");
			break;
		case MODE_ERROR:
			setText("获取数据失败，请点击重试");
			break;
		}
	}

	public ImageView getmImage() {
		return mImage;
	}

	/**
	 * Replaces only the stored reference; the child added in initView stays in the layout, and
	 * later calls such as setImageResource then act on the new view.
	 */
	public void setmImage(ImageView mImage) {
		this.mImage = mImage;
	}

	public TextView getmText() {
		return mText;
	}

	public void setmText(TextView mText) {
		this.mText = mText;
	}

	public TextView getmBtn() {
		return mBtn;
	}

	public void setmBtn(TextView mBtn) {
		this.mBtn = mBtn;
	}
	
}
