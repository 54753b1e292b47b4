package com.fz.louyouhui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CommonUtils {

	/**
	 * The text without its markup: "<b>hi</b>" gives "hi".
	 */
	public static CharSequence delHtml(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}

	/**
	 * Puts the text on the clipboard.
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
