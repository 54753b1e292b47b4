/*
 * Builds its children in code: a row of seven equally weighted weekday labels above an
 * ADCircleMonthView. It passes marks, title views and the date callback straight through to that
 * month view.
 */
package com.fz.louyouhui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** 签到日历：星期标题行和其下的签到月视图。 */
public class ADCircleCalendarView extends LinearLayout {
    /**
     * Sunday comes first, matching MonthView, whose column 0 is Sunday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final ADCircleMonthView circleMonthView;

    public ADCircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row into seven equal columns, so each label
            // lines up with one of the month view's width/7 cells.
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        circleMonthView = new ADCircleMonthView(context, null);
        addView(circleMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Marks the days of the list, and shows the shown month's year and month in the two views. */
    public void setCalendarInfos(List<CalendarInfo> infos, TextView year, TextView month) {
        circleMonthView.setCalendarInfos(infos);
        // setTitleViews writes the year and month at once, and every later page turn rewrites
        // them.
        circleMonthView.setTitleViews(year, month);
    }

    public void setDateClick(MonthView.IDateClick click) {
        circleMonthView.setDateClick(click);
    }

    public ADCircleMonthView getCircleMonthView() {
        return circleMonthView;
    }
}
