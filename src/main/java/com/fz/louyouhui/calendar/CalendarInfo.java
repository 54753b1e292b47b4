/*
 * MonthView.isMarked matches a day on year, month and day alone; des is not read there.
 */
package com.fz.louyouhui.calendar;

/** 日历上标记的一天（如已签到的日子），月份从 1 起。 */
public class CalendarInfo {
    public int year;
    public int month;
    public int day;
    public String des;

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
    }
}
