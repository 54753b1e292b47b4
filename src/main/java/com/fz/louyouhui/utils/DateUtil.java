package com.fz.louyouhui.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every format is a single shared static instance that all callers use.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {


    /**
     * 日期格式: yyyy-MM-dd
     **/
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 日期格式: yyyyMMddHHmmss
     **/
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat longformat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 日期格式: HH:mm
     **/
    private static SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
    /**
     * 日期格式: yyyy-MM-dd HH:mm:ss
     **/
    private static SimpleDateFormat dtformat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * 日期格式: MMM d, yyyy K:m:s a
     **/
    private static SimpleDateFormat enformat = new SimpleDateFormat(
            "MMM d, yyyy K:m:s a", Locale.ENGLISH);

    /**
     * 将Calendar转换成 HH:mm 时间字符串
     *
     * @param calendar
     * @return 返回时间字符串
     */
    public static String toTimeStr(Calendar calendar) {
        return timeformat.format(calendar.getTime());
    }

    /**
     * 将Calendar转换成 yyyy-MM-dd 日期字符串
     *
     * @param calendar
     * @return 返回时间字符串
     */
    public static String toDateStr(Calendar calendar) {
        return dateformat.format(calendar.getTime());
    }

    /**
     * 将Calendar转换成 yyyyMMddHHmmss 字符串
     *
     * @param calendar
     * @return 返回时间字符串
     */
    public static String toLongDateStr(Calendar calendar) {
        return longformat.format(calendar.getTime());
    }

    /**
     * 将Calendar转换成 yyyyMMddHHmmss 字符串，并根据 days 值增加天数
     *
     * @param calendar
     * @param days     增加的天数
     * @return 返回时间字符串
     */
    public static String toLongDateStr(Calendar calendar, int days) {
        // This changes the caller's calendar. Negative days move it backwards.
        calendar.add(Calendar.DATE, days);
        return longformat.format(calendar.getTime());
    }

    /**
     * 将Calendar转换成 yyyy-MM-dd HH:mm:ss 字符串
     *
     * @param calendar
     * @return 返回时间字符串
     */
    public static String toDateAndTimeStr(Calendar calendar) {
        return dtformat.format(calendar.getTime());
    }

    /**
     * 将Data转换成 yyyy-MM-dd HH:mm:ss 字符串
     *
     * @param d
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String toDateAndTimeStr(Date d) {
        return dtformat.format(d);
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss String转换成 Date
     *
     * @param dateStr
     * @return 返回Date
     */
    public static Date strToDate(String dateStr) {
        Date date = null;
        try {
            date = dtformat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss String转换成 Calendar
     *
     * @param dateStr
     * @return 返回Calendar
     */
    public static Calendar strToCalendar(String dateStr) {
        Date date = strToDate(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * 将 MMM d, yyyy K:m:s a String转换成 Date
     *
     * @param dateStr
     * @return 返回Date
     */
    public static Date enStrToDate(String dateStr) {
        // Only ParseException is caught, so a null dateStr still throws.
        Date date = null;
        try {
            date = enformat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }

    /**
     * 将yyyyMMddHHmmss String转换成 Date
     *
     * @param dateStr
     * @return 返回Date
     */
    public static Date strLongToDate(String dateStr) {
        Date date = null;
        try {
            date = longformat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }

    /**
     * 自定义方法:将Date转换成相应格式
     *
     * @param date
     */
    public static String toCustomString(Date date) {
        String dateString = "";
        Date curDate = new Date();
        String timeString = timeformat.format(date);
        date = new Date(date.getTime());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        // This counts whole days from now back to that midnight. For example, yesterday at 23:00
        // viewed today at 08:00 gives 32 h, so days = 1 and the result is "昨天 23:00". A future
        // date gives "今天".
        long now = curDate.getTime() / 1000;
        long d = now - date.getTime() / 1000;
        long days = (d * 1000) / (3600 * 24 * 1000);
        if (days > 0) {
            if (days == 1) {
                dateString = "昨天 " + timeString;
            } else {
                dateString = dateformat.format(date);
            }
        } else {
            dateString = "今天 " + timeString;
        }

        return dateString;
    }

    /**
     * This uses elapsed time, not calendar days. For example, 30 h ago gives "昨天", but 20 h ago
     * gives "20小时前" even if that was yesterday. Anything under a minute, and any future date,
     * gives "1分钟前".
     */
    public static String toDifferDate2(Date date) {

        Date now = new Date();
        long d = now.getTime() - date.getTime();
        // 1000*60*60*24 = 86,400,000, which still fits in an int.
        long days = d / (1000 * 60 * 60 * 24);
        long hours = d / (1000 * 60 * 60);
        long minutes = d / (1000 * 60);
        String dateString = "";
        if (days > 0) {
            if (days == 1) {
                dateString = "昨天";
            } else {
                dateString = dateformat.format(date);
            }

        } else if (hours > 0) {
            dateString = hours + "小时前";
        } else if (minutes > 0) {
            dateString = minutes + "分钟前";
        } else {
            dateString = "1分钟前";
        }
        return dateString;
    }

}
