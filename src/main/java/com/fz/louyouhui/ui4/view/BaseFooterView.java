package com.fz.louyouhui.ui4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The strip below a FlingLayout's list that a pull up at its end reveals. Pulled past its height and let go, it
 * loads more: it tells its listener, and stays open until stopLoad().
 */
public class BaseFooterView extends FrameLayout {

    public interface OnLoadListener {
        void onLoad(BaseFooterView baseFooterView);
    }

    private OnLoadListener onLoadListener;
    private boolean loading;
    private TextView label;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText("上拉加载更多");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** Let go at y (negative: pulled up): loads more when pulled past the footer's height. */
    boolean release(float y) {
        if (!loading && -y >= getHeight()) {
            loading = true;
            label.setText("正在加载...");
            if (onLoadListener != null) {
                onLoadListener.onLoad(this);
            }
        }
        return loading;
    }

    public void stopLoad() {
        loading = false;
        label.setText("上拉加载更多");
        if (getParent() instanceof FlingLayout) {
            ((FlingLayout) getParent()).moveTo(0);
        }
    }
}
