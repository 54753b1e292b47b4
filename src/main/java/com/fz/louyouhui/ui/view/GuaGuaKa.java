package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡：奖品文字盖在一层涂层下，手指划过的地方涂层被刮掉。刮开的面积过半时，
 * 先回调 setOnFinishListener2 的监听（提交刮奖结果），再回调 setOnFinishListener 的监听（显示结果），
 * 每张卡只回调一次，begin() 之后才可再次回调。
 */
public class GuaGuaKa extends View {
    /** The card is split into GRID x GRID cells; it counts as scratched open when half the cells are. */
    private static final int GRID = 20;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint coatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final float stroke;
    private String text = "";
    private boolean covered;
    private boolean finished;
    private float lastX, lastY;
    private OnFinishListener onFinishListener, onFinishListener2;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        textPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        coatPaint.setColor(Color.parseColor("#9E9E9E"));
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setStrokeWidth(stroke);
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setimg();
    }

    /** The text under the coating: the prize, or "谢谢惠顾". */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** Clears what was scratched, so that the whole card is covered again. */
    public void init() {
        path.reset();
        java.util.Arrays.fill(scratched, false);
        invalidate();
    }

    /** Lays the coating over the card. */
    public void setimg() {
        covered = true;
        invalidate();
    }

    /** Starts a new round: scratching the card open reports again. */
    public void begin() {
        finished = false;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void setOnFinishListener2(OnFinishListener listener) {
        onFinishListener2 = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#FFFDE7"));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        if (covered && !finished) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), coatPaint);
            canvas.drawPath(path, scratchPaint);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                scratch(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (!finished && scratchedCells() * 2 >= scratched.length) {
                    finished = true;
                    if (onFinishListener2 != null) {
                        onFinishListener2.onFinished();
                    }
                    if (onFinishListener != null) {
                        onFinishListener.onFinished();
                    }
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Marks the cells that the stroke from (x0, y0) to (x1, y1) passes over. */
    private void scratch(float x0, float y0, float x1, float y1) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID, r = stroke / 2;
        int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / Math.min(cellW, cellH)) + 1;
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps, py = y0 + (y1 - y0) * s / steps;
            for (int i = Math.max(0, (int) ((px - r) / cellW)); i <= Math.min(GRID - 1, (int) ((px + r) / cellW)); i++) {
                for (int j = Math.max(0, (int) ((py - r) / cellH)); j <= Math.min(GRID - 1, (int) ((py + r) / cellH)); j++) {
                    scratched[j * GRID + i] = true;
                }
            }
        }
    }

    private int scratchedCells() {
        int n = 0;
        for (boolean b : scratched) {
            if (b) {
                n++;
            }
        }
        return n;
    }

    public interface OnFinishListener {
        void onFinished();
    }
}
