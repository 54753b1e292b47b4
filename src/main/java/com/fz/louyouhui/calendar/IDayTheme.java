/*
 * Supplies the colors, text sizes, date row height and smooth mode value that a day-based calendar
 * view can draw with.
 */
package com.fz.louyouhui.calendar;

public interface IDayTheme {
    int colorLine();
    int colorDecor();
    int colorWeekday();
    int colorWeekend();
    int colorSelectBG();
    int colorToday();
    int colorWork();
    int colorRest();
    int colorDesc();
    int colorSelectDay();
    int colorMonthView();

    int sizeDecor();
    int sizeDesc();
    int sizeDay();

    int dateHeight();

    int smoothMode();
}
