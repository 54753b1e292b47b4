package com.fz.louyouhui.ui4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Holds a list between a BaseHeaderView above and a BaseFooterView below. A pull down at the list's top, or up at
 * its end, moves the list by half the finger's way and reveals the header or footer; letting go past its height
 * refreshes or loads more, else the list goes back. getMoveY() is that offset (negative when pulled up).
 */
public class FlingLayout extends FrameLayout {

    public interface OnScrollListener {
        void onScroll(FlingLayout flingLayout, float y);

        void onScrollChange(FlingLayout flingLayout, int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH = 1;

    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private float downY, startMoveY, moveY;
    private boolean dragging;

    public FlingLayout(Context context) {
        this(context, null);
    }

    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public float getMoveY() {
        return moveY;
    }

    private <T> T child(Class<T> type) {
        for (int i = 0; i < getChildCount(); i++) {
            if (type.isInstance(getChildAt(i))) {
                return type.cast(getChildAt(i));
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(moveY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            startMoveY = moveY;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            AbsListView list = child(AbsListView.class);
            boolean atTop = list == null || !list.canScrollVertically(-1);
            boolean atEnd = list == null || !list.canScrollVertically(1);
            if (dy > touchSlop && atTop || dy < -touchSlop && atEnd) {
                startDrag();
            }
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        if (onScrollListener != null) {
            onScrollListener.onScrollChange(this, SCROLL_STATE_TOUCH);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                startMoveY = moveY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag();
                }
                moveTo(startMoveY + (ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                if (onScrollListener != null) {
                    onScrollListener.onScrollChange(this, SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Let go: a header or footer pulled far enough starts its work and stays open, else the list goes back. */
    private void release() {
        BaseHeaderView header = child(BaseHeaderView.class);
        BaseFooterView footer = child(BaseFooterView.class);
        if (moveY > 0 && header != null && header.release(moveY)) {
            moveTo(header.getHeight());
        } else if (moveY < 0 && footer != null && footer.release(moveY)) {
            moveTo(-footer.getHeight());
        } else {
            moveTo(0);
        }
    }

    /** Moves the list to y, with the header just above it and the footer just below. */
    void moveTo(float y) {
        moveY = y;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof BaseHeaderView) {
                v.setTranslationY(y - v.getHeight());
                ((BaseHeaderView) v).onPull(y);
            } else if (v instanceof BaseFooterView) {
                v.setTranslationY(v.getHeight() + y);
            } else {
                v.setTranslationY(y);
            }
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, y);
        }
    }
}
