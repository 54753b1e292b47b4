/*
 * ScrollView that lets a flag decide whether it steals touches from its children, and tells short
 * quick taps apart from scrolls. A tap is a down followed by an up within 250 ms and within 100 px
 * on each axis. Two taps within 500 ms call onDoubleClick. Two posted Runnables clear the waiting
 * flags when their time runs out, and every event is still passed to ScrollView so scrolling keeps
 * working.
 */
package com.fz.louyouhui.ui2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * While true (the default), onInterceptTouchEvent returns false and children keep their
	 * touches; setaBoolean(false) makes the view intercept them.
	 */
	boolean aBoolean = true;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !aBoolean;
	}
	public void setaBoolean(boolean is){
		aBoolean = is;
	}

	/**
	 * 当手指向上之后和滑动时间小于下面时的间隔都是响应单击事件
	 */
	private static final int MAX_INTERVAL_FOR_CLICK = 250;
	
	/**
	 * 手指移动的距离如果小于下面所定义的长度的话，那么就会判定为是单击事件。
	 */
	private static final int MAX_DISTANCE_FOR_CLICK = 100;
	
	/**
	 * 前后两次点击小于这个间隔将会视为双击
	 */
	private static final int MAX_DOUBLE_CLICK_INTERVAL = 500;
	
	
	int mDownX = 0;
	int mDownY = 0;
	int mTempX = 0;
	int mTempY = 0;
	
	/**
	 * 如果该值为true的时候，说明手指已经按下去，然后正在等待up事件的到来。
	 * 反之，为false表示目前手指并没有落下。
	 */
	boolean mIsWaitUpEvent = false;
	
	
	boolean mIsWaitDoubleClick = false;
	
	
	
	/**
	 * Fires 250 ms after a down; once it clears mIsWaitUpEvent, a later up skips the tap check
	 * entirely.
	 */
	Runnable mTimerForUpEvent = new Runnable() {
		@Override
		public void run() {
			if(mIsWaitUpEvent == true){
				mIsWaitUpEvent = false;
			}
		}
	};

	
	
	Runnable mTimerForSecondClick = new Runnable() {
		@Override
		public void run() {
			if(mIsWaitDoubleClick == true){
				mIsWaitDoubleClick = false;
			}
		}
	};
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events other than a down are examined only while a tap is pending; otherwise they go
		// straight to ScrollView.
		if (mIsWaitUpEvent == true || event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				//手指落下的时候，记录位置，启动定时器等待up事件
				mDownX = (int) event.getX();
				mDownY = (int) event.getY();
				mIsWaitUpEvent = true;
				postDelayed(mTimerForUpEvent, MAX_INTERVAL_FOR_CLICK);
				break;

			case MotionEvent.ACTION_MOVE:
				mTempX = (int) event.getX();
				mTempY = (int) event.getY();
				
				//如果移动距离大于我们设定的最大值，说明这个时候很可能是滚动，那么我们取消事件的响应。
				if(Math.abs(mTempX-mDownX)>MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY-mDownY)>MAX_DISTANCE_FOR_CLICK  ){
					mIsWaitUpEvent = false;
					removeCallbacks(mTimerForUpEvent);
				}
				
				
				break;

			case MotionEvent.ACTION_UP:
				mTempX = (int) event.getX();
				mTempY = (int) event.getY();
				
				//如果移动距离大于我们设定的最大值，说明这个时候很可能是滚动，那么我们取消事件的响应。
				if(Math.abs(mTempX-mDownX)>MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY-mDownY)>MAX_DISTANCE_FOR_CLICK  ){
					mIsWaitUpEvent = false;
					removeCallbacks(mTimerForUpEvent);
					break;
				}
				
				//如果能够执行到这里，说明up事件在 MAX_INTERVAL_FOR_CLICK 之间产生，并且滑动距离小于我们设定的MAX_DISTANCE_FOR_CLICK,那么我们把它判定为是点击事件。去点击相应的选项。
				mIsWaitUpEvent = false;
				removeCallbacks(mTimerForUpEvent);
				
				// The tap is recorded before ScrollView handles the up, so the single- or
				// double-click logic sees it first.
				onSingleClick();
				
				return super.onTouchEvent(event);
				
			case MotionEvent.ACTION_CANCEL:
				//取消定时器
				mIsWaitUpEvent = false;
				removeCallbacks(mTimerForUpEvent);
				break;
			}
			//如果我们进行了点击，或者滚动拖动，那么我们让事件进行传递。
			return super.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}
	}

	
	/**
	 * 处理一次单击，若在 MAX_DOUBLE_CLICK_INTERVAL 内再次单击则视为双击
	 */
	public void onSingleClick(){
		// A second tap while the 500 ms window is open counts as a double click; it closes the
		// window and cancels its timer.
		if(mIsWaitDoubleClick == true){
			onDoubleClick();
			
			mIsWaitDoubleClick = false;
			removeCallbacks(mTimerForSecondClick);
			
		}else{
			// A first tap turns interception back off and opens the double-click window.
			aBoolean = true;
			mIsWaitDoubleClick = true;
			//启用定时器，如果在超出mIsWaitDoubleClick 时间后仍然没有执行onDoubleClick。那么就取消掉这个事件
			postDelayed(mTimerForSecondClick, MAX_DOUBLE_CLICK_INTERVAL);
		}
	}
	
	
	/**
	 * 双击事件响应，默认不做处理
	 */
	public void onDoubleClick(){
	}
	

}
