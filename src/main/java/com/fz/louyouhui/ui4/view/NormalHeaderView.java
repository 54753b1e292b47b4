package com.fz.louyouhui.ui4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The feed's refresh header: a line that says what letting go will do, and the arrow of the page's bar, shown
 * while the list is pulled and turned once letting go refreshes.
 */
public class NormalHeaderView extends BaseHeaderView {

    private TextView label;
    private ImageView arrow;

    public NormalHeaderView(Context context) {
        this(context, null);
    }

    public NormalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText("下拉刷新");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The arrow (and progress) of the page's bar that goes with this header. */
    public void setJTAndPG(ImageView arrow) {
        this.arrow = arrow;
    }

    @Override
    protected void onPull(float y) {
        if (isRefreshing()) {
            return;
        }
        label.setText(y >= getHeight() ? "松开刷新" : "下拉刷新");
        if (arrow != null) {
            arrow.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
            arrow.setRotation(y >= getHeight() ? 180 : 0);
        }
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        label.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
