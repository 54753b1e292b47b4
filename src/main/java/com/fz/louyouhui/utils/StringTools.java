package com.fz.louyouhui.utils;

import java.util.regex.Pattern;

public class StringTools {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True for an 11-digit mainland mobile number, e.g. 13812345678.
	 */
	public static boolean isMobile(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}
}
