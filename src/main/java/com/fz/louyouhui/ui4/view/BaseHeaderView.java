package com.fz.louyouhui.ui4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The strip above a FlingLayout's list that a pull down reveals. Pulled past its height and let go, it refreshes:
 * it tells its listener, and stays open until stopRefresh().
 */
public class BaseHeaderView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView baseHeaderView);
    }

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public BaseHeaderView(Context context) {
        super(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** How far the list is pulled down, in pixels, while the finger is down. */
    protected void onPull(float y) {
    }

    /** Let go at y: refreshes when pulled past the header's height. */
    boolean release(float y) {
        if (!refreshing && y >= getHeight()) {
            refreshing = true;
            onRefreshStateChanged(true);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
        return refreshing;
    }

    protected void onRefreshStateChanged(boolean refreshing) {
    }

    public void stopRefresh() {
        refreshing = false;
        onRefreshStateChanged(false);
        if (getParent() instanceof FlingLayout) {
            ((FlingLayout) getParent()).moveTo(0);
        }
    }
}
