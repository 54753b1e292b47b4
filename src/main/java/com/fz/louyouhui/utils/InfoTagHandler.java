package com.fz.louyouhui.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns a message's content, plain text with the rich editor's inline tags (bold, font colour and
 * size), into styled text. Line breaks of the plain text are kept.
 */
public class InfoTagHandler {

	private final String mSource;

	public InfoTagHandler(Context context, String source) {
		this.mSource = source == null ? "" : source;
	}

	public Spanned convert() {
		return Html.fromHtml(mSource.replace("\n", "<br>"));
	}
}
