/*
 * Shows the current item of an adapter with one neighbour above and one below, using blank rows
 * past the ends, and rebuilds its child views on every change. A vertical drag steps the item once
 * per row height moved, and a tap selects the tapped row. Both go through setCurrentItem, which
 * clamps and notifies change listeners, while scroll and click listeners hear the gesture itself.
 * It intercepts every touch, so its rows never receive one.
 */
package com.fz.louyouhui.selectdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 竖排显示当前项和上下各一项, 拖动一行的高度换一项, 点上下的项选中它. 数据来自 WheelViewAdapter.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float lastY;
    private boolean scrolling;
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Keeps the selection in range: a wheel on item 30 given a 30-item adapter moves to item
        // 29, without notifying listeners.
        if (currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中第 index 项 (越界时取最近的一项), 有变化时通知 OnWheelChangedListener */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rebuilt before listeners run, so a listener that reads getCurrentItem or swaps another
        // wheel's adapter sees the new item.
        rebuild();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // With 3 visible items this runs from currentItem-1 to currentItem+1; rows outside the
        // adapter get an empty item, which keeps the selection centred.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item == null) {
                item = new View(getContext());
            }
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Height 0 with weight 1 gives each row a third of the wheel's height, which is what
            // onTouchEvent's itemHeight assumes.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At least 1, so a wheel whose height is 0 does not divide by zero.
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!scrolling && Math.abs(dy) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // 向下拖动一行: 上一项; 向上拖动一行: 下一项
                for (; scrolling && dy >= itemHeight; dy -= itemHeight, lastY += itemHeight) {
                    setCurrentItem(currentItem - 1);
                }
                for (; scrolling && dy <= -itemHeight; dy += itemHeight, lastY -= itemHeight) {
                    setCurrentItem(currentItem + 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (viewAdapter != null) {
                    // Row 0 is currentItem-1 and row 2 is currentItem+1, so rows of 50 and y 130
                    // give currentItem+1; blank rows fall out of range.
                    int index = currentItem - VISIBLE_ITEMS / 2 + (int) (event.getY() / itemHeight);
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            // Click listeners run before the selection moves, so getCurrentItem
                            // there still returns the old item.
                            l.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                return true;
            default:
                // Cancel and other actions go to LinearLayout and leave scrolling as it is until
                // the next down resets it.
                return super.onTouchEvent(event);
        }
    }
}
