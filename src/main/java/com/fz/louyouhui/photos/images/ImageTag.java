/*
 * Plain holder for one pager image: a file path to load, a fallback resource id, an optional ready
 * bitmap, a view slot and a free slot for any caller object; each constructor sets only its own
 * arguments and leaves the rest at defaults.
 */
package com.fz.louyouhui.photos.images;

import android.graphics.Bitmap;

public class ImageTag {

	public String path;
	public int resId;
	public TouchImageView imgView;
	public Bitmap bitmap;
	public Object obj;

	public ImageTag() {
		super();
	}

	public ImageTag(int resId) {
		super();
		this.resId = resId;
	}

	public ImageTag(String path, int resId) {
		this(resId);
		this.path = path;
	}

	public ImageTag(String path, int resId, Bitmap bitmap) {
		this(path, resId);
		this.bitmap = bitmap;
	}

	public ImageTag(String path, Bitmap bitmap) {
		super();
		this.path = path;
		this.bitmap = bitmap;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
