/*
 * Serializable record for one image: its id, thumbnail and full paths, and a selected flag.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;

public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 图片id */
	public String imageId;
	/** 缩略图路径 */
	public String thumbnailPath;
	/** 图片路径*/
	public String imagePath;
	/** 是否被选中*/
	public boolean isSelected = false;
}
