/*
 * Supplies MonthView's mark: a filled orange circle behind the day number, which MonthView then
 * draws in white.
 */
package com.fz.louyouhui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/** 签到月视图：已签到的日子画成实心圆。 */
public class ADCircleMonthView extends MonthView {

    public ADCircleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDecor(Canvas canvas, float cx, float cy, float radius) {
        // The paint is shared with the text drawing, so its colour is put back after the circle.
        int color = paint.getColor();
        paint.setColor(Color.parseColor("#FF8A00"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
    }
}
