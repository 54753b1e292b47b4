/*
 * Relative folder paths under a shared louyouhui root for logs, downloads and caches, each ending
 * in a slash so file names can be appended.
 */
package com.fz.louyouhui.records.frame;

public class RecordsPath {

	public final static String App_log = "/louyouhui/log/";

	public final static String louyouhui_Download = "/louyouhui/download/";
	/**
	 * 图片缓存
	 */
	public final static String louyouhui_cache_Image = "/louyouhui/cache/images/";
	/**
	 * 数据缓存
	 */
	public final static String louyouhui_cache_data = "/louyouhui/cache/data/";
}
