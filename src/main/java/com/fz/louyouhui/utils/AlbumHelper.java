package com.fz.louyouhui.utils;

import android.content.Context;

/**
 * Shared helper of the local photo picker; it keeps the application context it is given.
 */
public class AlbumHelper {

	private static final AlbumHelper helper = new AlbumHelper();

	Context context;

	public static AlbumHelper getHelper() {
		return helper;
	}

	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}
}
