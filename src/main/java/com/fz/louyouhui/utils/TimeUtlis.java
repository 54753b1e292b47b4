/*
 * Static helpers turn a date string into month-day text and give the current time as text, and
 * both return an empty string on error; instances only store a context and a handler.
 */
package com.fz.louyouhui.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算
 */
public class TimeUtlis {
	private TextView tView;
	private Handler handler;
	private StringBuffer sb;
	private Context context;

	/**
	 * @param context
	 * @param handler
	 */
	public TimeUtlis(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void ShowTimePicker(final String dateFormat) {
	}

	/**
	 * 返回格式的日期参数
	 * @param strDate
	 * @return MM-dd:String
     */
	public static String getFormatDateString(final String strDate) {
		// Starts empty so that any parse failure, including a null calendar, returns "" instead of
		// throwing.
		String resultString = "";
		try {
			Calendar calendar = DateUtil.strToCalendar(strDate);
			StringBuffer sb = new StringBuffer();
			// Calendar.MONTH counts from 0, hence the +1: March (2) with day 5 gives "03-05".
			sb.append(String.format("%02d", (calendar.get(Calendar.MONTH) + 1)));
			sb.append("-");
			sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
			resultString = sb.toString();
		} catch (Exception e) {
		}
		return resultString;
	}

	/**
	 * 未实现，总是返回 null
	 * @param dateString
	 * @return null
     */
	public static Date getFormatDate(final String dateString){
		return null;
	}
	/**
	 * 返回当前的时间
	 * @return yyyy-MM-dd HH:mm:ss:String
     */
	public static String getNowDate() {
		String temp_str = "";
		try {

			// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is
			// shared between callers. It uses the default locale and time zone, and HH gives a
			// 24-hour clock.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dt = new Date();
			temp_str = sdf.format(dt);
			if (TextUtils.isEmpty(temp_str))
				temp_str = "";


		} catch (Exception e) {

		}
		return temp_str;
	}
}
