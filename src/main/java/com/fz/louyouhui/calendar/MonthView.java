/*
 * onDraw and onTouchEvent use the same layout arithmetic. firstAndLength gives the first day's
 * weekday and the month's length, and day d sits at cell index first + d - 1: column index % 7,
 * row index / 7, each cell width/7 square. selYear and selMonth are the state both share; only the
 * page-turn methods change them, and those rewrite the titles and redraw.
 */
package com.fz.louyouhui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图：一个月的日期排成七列（周日起），标记 calendarInfos 里的日子，点日期回调 IDateClick；
 * onLeftClick / onRightClick 翻到上月 / 下月，并更新年、月标题。标记的画法由子类决定。
 */
public abstract class MonthView extends View {
    /**
     * selMonth runs from 1 to 12, one more than Calendar.MONTH, and starts at the current month.
     */
    protected int selYear, selMonth;
    /**
     * setCalendarInfos stores the caller's list itself, not a copy.
     */
    protected List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView yearView, monthView;
    private IDateClick dateClick;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar cal = Calendar.getInstance();
        selYear = cal.get(Calendar.YEAR);
        selMonth = cal.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Draws the mark of a marked day in the cell centred on (cx, cy). */
    protected abstract void drawDecor(Canvas canvas, float cx, float cy, float radius);

    public void setCalendarInfos(List<CalendarInfo> infos) {
        calendarInfos = infos;
        invalidate();
    }

    public void setTitleViews(TextView year, TextView month) {
        yearView = year;
        monthView = month;
        showTitle();
    }

    public void setDateClick(IDateClick click) {
        dateClick = click;
    }

    public void onLeftClick() {
        // Month 1 wraps to month 12 of the year before.
        if (--selMonth < 1) {
            selMonth = 12;
            selYear--;
        }
        showTitle();
        invalidate();
    }

    public void onRightClick() {
        // Month 12 wraps to month 1 of the next year.
        if (++selMonth > 12) {
            selMonth = 1;
            selYear++;
        }
        showTitle();
        invalidate();
    }

    private void showTitle() {
        if (yearView != null) {
            yearView.setText(selYear + "年");
        }
        if (monthView != null) {
            monthView.setText(selMonth + "月");
        }
    }

    /** Whether the day of the shown month is one of the marked days. */
    protected boolean isMarked(int day) {
        // A linear scan, run once for each drawn day.
        for (CalendarInfo info : calendarInfos) {
            if (info.year == selYear && info.month == selMonth && info.day == day) {
                return true;
            }
        }
        return false;
    }

    /** The weekday (0 Sunday .. 6 Saturday) of the shown month's first day, and the month's length. */
    private int[] firstAndLength() {
        Calendar cal = Calendar.getInstance();
        // clear resets every field, so only the given year, the zero-based month and day 1 count.
        cal.clear();
        cal.set(selYear, selMonth - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives the column: a month that starts
        // on a Wednesday gives 3.
        return new int[]{cal.get(Calendar.DAY_OF_WEEK) - 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six rows of width/7 squares, the most a month needs: a month that starts on Saturday (6)
        // with 31 days puts day 31 at index 36, which is row 5.
        setMeasuredDimension(width, width / 7 * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        int[] fl = firstAndLength();
        Calendar today = Calendar.getInstance();
        for (int day = 1; day <= fl[1]; day++) {
            int index = fl[0] + day - 1;
            // With first = 3, day 1 is index 3 (column 3, row 0) and day 5 is index 7 (column 0,
            // row 1).
            float cx = (index % 7 + 0.5f) * cell, cy = (index / 7 + 0.5f) * cell;
            boolean marked = isMarked(day);
            if (marked) {
                drawDecor(canvas, cx, cy, cell * 0.4f);
            }
            boolean isToday = today.get(Calendar.YEAR) == selYear && today.get(Calendar.MONTH) + 1 == selMonth
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            // Marked days are white so they stand out on the circle; otherwise today is orange and
            // every other day dark grey.
            paint.setColor(marked ? Color.WHITE : isToday ? Color.parseColor("#FF8A00") : Color.parseColor("#333333"));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the digits vertically
            // on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dateClick != null) {
            float cell = getWidth() / 7f;
            int[] fl = firstAndLength();
            // The inverse of the layout: row × 7 + column - first + 1. With first = 3, a tap in
            // row 1, column 2 gives day 7; blank cells give a day outside 1..length and are
            // ignored.
            int day = (int) (event.getY() / cell) * 7 + (int) (event.getX() / cell) - fl[0] + 1;
            if (day >= 1 && day <= fl[1]) {
                dateClick.onClickOnDate(selYear, selMonth, day);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }
}
