/*
 * Groups images under a folder name; count is set separately from imageList.
 */
package com.fz.louyouhui.elements;

import java.util.ArrayList;

public class ImageBucket {
	/** 文件夹中图片数量 */
	public int count = 0;
	/** 文件夹名称 */
	public String bucketName;
	/** 文件夹图片集合 */
	public ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
}
