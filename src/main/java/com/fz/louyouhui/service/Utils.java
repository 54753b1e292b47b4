/*
 * Shared constants: a weight table and the coordinate-system names bd09ll, bd09 and gcj02.
 */
package com.fz.louyouhui.service;

/**
 * 工具类
 */
public class Utils {
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };

	// 坐标系
	public final static String CoorType_BD09LL = "bd09ll";
	public final static String CoorType_BD09MC = "bd09";
	public final static String CoorType_GCJ02 = "gcj02";

}
