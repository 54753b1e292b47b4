package com.fz.louyouhui.utils;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Like android.text.util.Linkify, but keeps the spans the text already has: a web address, e-mail
 * address or phone number becomes a URLSpan unless a clickable span already covers it.
 */
public class MyLinkify {

	public static final int WEB_URLS = 0x01;
	public static final int EMAIL_ADDRESSES = 0x02;
	public static final int PHONE_NUMBERS = 0x04;

	public static boolean addLinks(Spannable text, int mask) {
		List<LinkSpec> links = new ArrayList<LinkSpec>();
		if ((mask & WEB_URLS) != 0) {
			gather(links, text, Patterns.WEB_URL, "http://", 0);
		}
		if ((mask & EMAIL_ADDRESSES) != 0) {
			gather(links, text, Patterns.EMAIL_ADDRESS, "mailto:", 0);
		}
		if ((mask & PHONE_NUMBERS) != 0) {
			gather(links, text, Patterns.PHONE, "tel:", 5);
		}
		boolean added = false;
		for (LinkSpec link : links) {
			if (text.getSpans(link.start, link.end, ClickableSpan.class).length == 0) {
				text.setSpan(new URLSpan(link.url), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				added = true;
			}
		}
		return added;
	}

	/**
	 * Phone numbers need at least minDigits digits, so dates and prices stay plain text.
	 */
	private static void gather(List<LinkSpec> links, Spannable s, Pattern pattern, String scheme, int minDigits) {
		Matcher m = pattern.matcher(s);
		while (m.find()) {
			String url = m.group(0);
			if (url.replaceAll("\\D", "").length() < minDigits) {
				continue;
			}
			LinkSpec spec = new LinkSpec();
			spec.url = url.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*") && !scheme.equals("tel:") ? url : scheme + url;
			spec.start = m.start();
			spec.end = m.end();
			links.add(spec);
		}
	}
}
