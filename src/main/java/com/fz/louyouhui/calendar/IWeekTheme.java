/*
 * Supplies line and text colors, text size and line size for a week view.
 */
package com.fz.louyouhui.calendar;

public interface IWeekTheme {
    int colorTopLinen();
    int colorBottomLine();
    int colorWeekday();
    int colorWeekend();
    int colorWeekView();

    int sizeText();
    int sizeLine();
}
