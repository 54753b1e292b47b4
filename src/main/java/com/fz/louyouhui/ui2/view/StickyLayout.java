package com.fz.louyouhui.ui2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child, the header, folds away as the content is dragged up, and unfolds when it
 * is dragged down while the content can't scroll further up (the listener says so by giving up the touch).
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
    private int mOriginalHeaderHeight = -1;
    private float mLastY;

    public StickyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        mGiveUpTouchEventListener = l;
    }

    private View header() {
        View header = getChildAt(0);
        if (header != null && mOriginalHeaderHeight < 0 && header.getHeight() > 0) {
            mOriginalHeaderHeight = header.getHeight();
        }
        return header;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float y = event.getY();
        boolean intercept = false;
        if (event.getAction() == MotionEvent.ACTION_MOVE && header() != null && mOriginalHeaderHeight > 0) {
            float dy = y - mLastY;
            int height = header().getHeight();
            intercept = dy < 0 && height > 0 || dy > 0 && height < mOriginalHeaderHeight
                    && mGiveUpTouchEventListener != null && mGiveUpTouchEventListener.giveUpTouchEvent(event);
        }
        if (!intercept) {
            mLastY = y;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE && header() != null && mOriginalHeaderHeight > 0) {
            ViewGroup.LayoutParams lp = header().getLayoutParams();
            lp.height = Math.max(0, Math.min(mOriginalHeaderHeight, header().getHeight() + (int) (y - mLastY)));
            header().setLayoutParams(lp);
        }
        mLastY = y;
        return true;
    }
}
