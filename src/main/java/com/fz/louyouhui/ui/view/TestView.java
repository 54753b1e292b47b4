/*
 * Draws a prize wheel of equal, fixed slices with a center button that rotates, and keeps it
 * animated by requesting a redraw about every 50 ms from a background thread. Each onDraw advances
 * the button angle by mSpeed. luckyStart sets a starting speed chosen so the stop lands in a given
 * slice, and luckyEnd resets the angle and makes the speed drop by 1 per frame. On the frame the
 * speed reaches zero after luckyEnd, calInExactArea finds the slice under the button and calls the
 * OnFinishListener, once until setnum re-arms it. A touch down on the button rectangle goes to the
 * start click listener.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fz.louyouhui.R;

//抽奖
public class TestView extends View implements Runnable {
    private String[] mStrs = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖"};// 盘中的字符
    private int mCenter; // 圆盘中心点x,y坐标
    private Paint mArcPaint;
    private Paint mTextPaint;
    private int mRadius; // 圆盘的直径
    private int mPadding; // 设置整个View的内边距
    /**
     * Two colors alternate over 18 entries; onDraw indexes this array and mStrs by slice, so
     * mItemCount must not exceed 18 or the length of mStrs.
     */
    private int[] mColors = new int[]{0xFFFFD570, 0xFFFFEB8C, 0xFFFFD570, 0xFFFFEB8C, 0xFFFFD570,
            0xFFFFEB8C, 0xFFFFD570, 0xFFFFEB8C, 0xFFFFD570, 0xFFFFEB8C,
            0xFFFFD570, 0xFFFFEB8C, 0xFFFFD570, 0xFFFFEB8C, 0xFFFFD570,
            0xFFFFEB8C, 0xFFFFD570, 0xFFFFEB8C};// 盘背景颜色
    private int mItemCount = 6; // 圆盘块数
    private RectF mRange = new RectF(); // 绘制圆弧的边框
    /**
     * Degrees; it keeps growing while spinning, and calInExactArea folds it into 0 to 360.
     */
    private volatile float mStartAngle = 0f;// 中心按钮旋转角度
    private Rect mStartRect; // 中心按钮的绘制矩形区域
    private Bitmap mBgBitmap; // 圆盘背景
    private Bitmap mBtnChouJiang; // 抽奖按钮
    private volatile boolean isRunning; // 刷新线程是否运行
    private boolean isShouldEnd; // 是否正在减速停止
    private boolean mJustStopped; // 本帧刚从减速状态停止

    /**
     * The run loop exits once this field no longer points to its own thread, so assigning a new
     * thread retires the old one.
     */
    private volatile Thread t; // 线程

    private float mTextSize;// 默认文字大小
    public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        // 初始化资源
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_disc_bg);
        mBtnChouJiang = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_choujiang);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        // init also starts the redraw thread, so redraw requests begin before the view is
        // attached.
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        // 弧线画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        // 字体画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#ED4F2A"));
        mTextPaint.setTextSize(mTextSize);

        isRunning = true;
        t = new Thread(this);
        t.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a detach has stopped the loop; on the first attach the thread started
        // by init is still running.
        if (!isRunning) {
            isRunning = true;
            t = new Thread(this);
            t.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop stops at its next check; the thread is not joined.
        isRunning = false;
        super.onDetachedFromWindow();
    }
/**
 * While this is nonzero the finish listener is not called again; setnum(0) re-arms it.
 */
int code=0;
    public  void setnum (int code){
        this.code=code;
    }
    /**
     * 设置内容，需设置内容个数
     *
     * @param strs
     * @param itemCount
     */
    public void setPireze(String[] strs, int itemCount) {
        this.mStrs = strs;
        // The slice count comes from strs.length; itemCount is not read.
        mItemCount = mStrs.length;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square, e.g. 600 by 800 becomes 600 by 600.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight()); // 获取宽高中小值
        // Holds a diameter: with a width of 600 and 30 padding on each side this gives 540, and
        // mCenter is 300.
        mRadius = width - getPaddingLeft() - getPaddingRight(); // 圆盘直径
        mPadding = getPaddingLeft(); // 设置内边距
        mCenter = width / 2; // 设置中心点
        setMeasuredDimension(width, width); // 设置此view高宽一致
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获得圆盘尺寸
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight()); // 获取宽高中小值
        mRadius = width - getPaddingLeft() - getPaddingRight(); // 圆盘直径
        mPadding = getPaddingLeft(); // 设置内边距
        mCenter = width / 2; // 设置中心点
        // 绘制圆弧的边框
        mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mRadius + getPaddingLeft(), mRadius + getPaddingLeft());
        // 获得中心按钮尺寸
        int imgWidth = (int) ((mRadius / 2) / 1.5);
        // With width 600 and padding 30: mRadius is 540 and imgWidth 180, giving a button square
        // from 195 to 405 centered on 300. Right and bottom both use the measured width, which
        // keeps the rectangle square.
        mStartRect = new Rect(mPadding / 2 + imgWidth, mPadding / 2 + imgWidth, getMeasuredWidth() - mPadding / 2 - imgWidth, getMeasuredWidth() - mPadding / 2 - imgWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆盘背景
        drawBg(canvas);
        // 绘制外圆扇形
        float tmpAngle = 0;
        // Float division, so the slices always cover the full 360 degrees.
        float sweepAngle = 360f / mItemCount;
        for (int i = 0; i < mItemCount; i++) {
            // Slice i covers i times sweepAngle up to the next step, with canvas angle 0 pointing
            // right and angles growing clockwise; the slices never rotate, only the button does.
            mArcPaint.setColor(mColors[i]);
            // 绘制扇形
            canvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
            // 绘制字符串
            drawText(canvas, tmpAngle, sweepAngle, mStrs[i]);
            // 绘制转盘图标
            drawIcon(tmpAngle, i);
            tmpAngle += sweepAngle;
        }
        // 绘制start按钮
        drawAll(canvas);
    }


    @Override
    public void run() {
        while (isRunning && t == Thread.currentThread()) {
            // 不断执行绘制方法
            long start = System.currentTimeMillis();
            if (mStartRect != null) {
                // Only the button area is invalidated, but each draw still runs onDraw and
                // advances the angle, so the speed is in degrees per drawn frame.
                this.postInvalidate(mStartRect.left, mStartRect.top, mStartRect.right, mStartRect.bottom);
            }

            long end = System.currentTimeMillis();
            // 大概20帧每秒

            if (end - start < 50) {
                try {
                    // Sleeps for the rest of a 50 ms period, giving about 20 redraw requests per
                    // second.
                    Thread.sleep(50 - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 绘制运行状态
     *
     * @param canvas
     */
    private void drawAll(Canvas canvas) {

        // mSpeed is a double; the compound addition narrows the sum back to float.
        mStartAngle += mSpeed;
        if (isShouldEnd) {
            // Deceleration starts only after luckyEnd; before that the button spins at a constant
            // speed.
            mSpeed -= 1;
        }
        if (mSpeed <= 0) {
            mSpeed = 0;
            // True only on the frame the deceleration ends, because isShouldEnd is cleared here
            // and later frames copy false.
            mJustStopped = isShouldEnd;
            isShouldEnd = false;
        }
        //绘制start按钮
        drawStartBtn(canvas, mStartAngle);

        //判断在哪个区域

        calInExactArea(mStartAngle);
        // Cleared after the check, so the stop is reported in a single frame.
        mJustStopped = false;

    }

    /**
     * 绘制整体背景
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        // Color 0 is fully transparent and clears the area before the bitmap is stretched into a
        // square inset by half the padding, e.g. 15 to 585 for width 600 and padding 30.
        canvas.drawColor(0);
        canvas.drawBitmap(mBgBitmap, null, new Rect(mPadding / 2, mPadding / 2,
                getMeasuredWidth() - mPadding / 2, getMeasuredWidth() - mPadding / 2), null);
    }

    /**
     * 绘制转盘按钮
     *
     * @param canvas
     */
    private void drawStartBtn(Canvas canvas, float angle) {
        // 绘制旋转后的抽奖按钮
        canvas.save();
        // Rotating about the center turns the button in place; restore undoes the rotation before
        // any later drawing.
        canvas.rotate(angle, mCenter, mCenter);
        canvas.drawBitmap(mBtnChouJiang, null, mStartRect, null);
        canvas.restore();
    }

    /**
     * 得到所在位置
     */
    public void calInExactArea(float startAngle) {
        // 加90度后对齐第一个区块
        startAngle = startAngle + 90;
        float endAngle = startAngle;
        // The total angle keeps growing, so it is folded into the range 0 to 360 here.
        endAngle %= 360;
        for (int i = 0; i < mItemCount; i++) {
            // With 6 slices of 60 degrees, i from 0 to 5 gives from values of 300, 240, 180, 120,
            // 60 and 0. Because i is checked in order, the first slice whose from is below
            // endAngle matches. For example, mStartAngle 10 gives endAngle 100, and i = 4 (from
            // 60, to 180) is chosen.
            float from = 360 - (i + 1) * (360f / mItemCount);
            float to = (360 - i * (360f / mItemCount) + from);

            if ((endAngle > from) && endAngle < to) {
                Log.d("TAG", mStrs[i]);
                // 转盘停止后只回调一次
                if (onFinishListener != null && code == 0) {
                    // Fires only on the frame the wheel comes to rest after luckyEnd, not while it
                    // is simply idle.
                    if (mSpeed == 0 && mJustStopped) {
                        onFinishListener.onFinished();
                        code++;
                    }

                }
                return;
            }
        }
    }

    /**
     * 计算图标的绘制区域（未实际绘制）
     *
     * @param startAngle
     *            当前的角度
     * @param i
     *            当前绘制的区域
     */
    private void drawIcon(float startAngle, int i) {
        int imgWidth = mRadius / 8;
        float angle = (float) ((30 + startAngle) * (Math.PI / 180));
        int x = (int) (mCenter + mRadius / 2 / 2 * Math.cos(angle));
        int y = (int) (mCenter + mRadius / 2 / 2 * Math.sin(angle));
        // 确定绘制图片位置
        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth / 2, y + imgWidth / 2);

    }

    /**
     * 绘制每个块块上的文字
     *
     * @param canvas
     * @param startAngle
     * @param string
     */
    private void drawText(Canvas canvas, float startAngle, float sweepAngle, String string) {

        // 文字沿径向的路径
        Path path = new Path();
        float textWidth = mTextPaint.measureText(string);
        // Bisector of the slice in radians; for the first of 6 slices this is 30 degrees.
        float angle = (float) ((sweepAngle / 2 + startAngle) * (Math.PI / 180));
        // Text starts (mRadius / 2) / 2.5 from the center, which is 108 px for a diameter of 540;
        // mRadius / 2 is an integer division done first.
        int x = (int) (mCenter + mRadius / 2 / 2.5 * Math.cos(angle));
        int y = (int) (mCenter + mRadius / 2 / 2.5 * Math.sin(angle));

        // The path runs outward along the bisector for exactly the text width, so the string reads
        // from near the center toward the rim.
        int endx = (int) (mCenter + (mRadius / 2 / 2.5 + textWidth) * Math.cos(angle));
        int endY = (int) (mCenter + (mRadius / 2 / 2.5 + textWidth) * Math.sin(angle));
        path.moveTo(x, y);
        path.lineTo(endx, endY);
        // A vOffset of half the text size shifts the glyphs below the path line.
        canvas.drawTextOnPath(string, path, 0, mTextSize / 2, mTextPaint);
    }


    /**
     * 判断是否点击了中心
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean falg = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果touch到中心按钮，则触发点击，点击其他位置无效
                if (mStartRect.contains((int) event.getX(), (int) event.getY())) {
                    if (onStartClickListener != null) {
                        // The listener receives null instead of this view.
                        onStartClickListener.onClick(null);
                    }
                    falg = true;

                }
                // True consumes a down on the button; a down elsewhere returns false, so the rest
                // of that gesture is not delivered here. Other actions use the default handling.
                return falg;
        }
        return super.onTouchEvent(event);


    }

    /**
     * 抽奖的开始，参数为中奖的结果整形
     *
     * @param index
     *            中奖的结果
     */
    public void luckyStart(int index) {
        // Slice index starts 90 + index * angle degrees into the turn, the same offset
        // calInExactArea adds.
        float angle = 360f / mItemCount;
        // 计算当前区块的角度范围
        float from = 90 + index * angle;
        float to = from + angle;
        // 每帧速度减1，总转角为v*(v+1)/2，解一元二次方程得到初速度
        float targetFrom = 4 * 360 + from;

        // Speed drops by 1 per frame, so the total turn is about v(v+1)/2. Solving for v: with 6
        // slices and index 0, from is 90 and targetFrom is 1530, so v1 is about 54.8; targetTo
        // 1590 gives v2 about 55.9.
        float v1 = (float) (Math.sqrt(1 + 8 * targetFrom) - 1) / 2;
        float targetTo = 4 * 360 + to;
        // A uniform pick between v1 and v2 makes the stop fall after four full turns plus some
        // point inside the chosen slice.
        float v2 = (float) (Math.sqrt(1 + 8 * targetTo) - 1) / 2;
        // 均匀随机产生这个范围内的速度
        mSpeed = (float) (v1 + Math.random() * (v2 - v1));
        // 开始时不进入减速状态
        isShouldEnd = false;
    }

    /**
     * 起始角度归零并开始减速，速度降为0后转盘停止
     */
    public void luckyEnd() {
        // Resetting the angle makes the stop depend only on the current speed, which luckyStart
        // chose for a start angle of 0.
        mStartAngle = 0;
        isShouldEnd = true;

    }

    // 是否已经开始，如果开始了，此按钮不能点击
    public boolean isStart() {
        // Nonzero while spinning or slowing; zero before luckyStart and after a stop.
        return mSpeed != 0;
    }

    // 是否正在停止，当调用luckyend的时候变为正在停止
    public boolean isShouldEnd() {
        return isShouldEnd;
    }

    public interface OnFinishListener {
        void onFinished();
    }

    private OnFinishListener onFinishListener;

    public OnFinishListener getOnFinishListener() {
        return onFinishListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    private View.OnClickListener onStartClickListener;

    public View.OnClickListener getOnStartClickListener() {
        return onStartClickListener;
    }

    public void setOnStartClickListener(View.OnClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    /**
     * Reduced by 1 degree per frame after luckyEnd and clamped at 0 in drawAll.
     */
    private double mSpeed = 0; // 每帧转过的角度，减速时每帧减1
}
