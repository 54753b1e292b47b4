package com.fz.louyouhui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates to and from Unix timestamps in seconds, the form the server uses.
 */
public class Date_U {

	/**
	 * "yyyy-MM-dd-HH-mm-ss" to seconds, e.g. "2016-05-01-00-00-00".
	 */
	public String dataOne(String time) {
		return getTimeStamp(time, "yyyy-MM-dd-HH-mm-ss");
	}

	public static String getTimeStamp(String time, String pattern) {
		try {
			return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Seconds to "yyyy-MM-dd"; text that is not a number is returned as it is.
	 */
	public static String timesOne(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time.trim()) * 1000));
		} catch (RuntimeException e) {
			return time;
		}
	}
}
