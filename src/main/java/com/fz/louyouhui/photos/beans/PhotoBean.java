package com.fz.louyouhui.photos.beans;

import java.io.Serializable;

/**
 * One photo of the device's media store. Pickers hand lists of them back under "images".
 */
public class PhotoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public long date;
	public String name;
	public String path;
	public boolean isChecked;

	public PhotoBean(String id, long date, String name, String path, boolean isChecked) {
		this.id = id;
		this.date = date;
		this.name = name;
		this.path = path;
		this.isChecked = isChecked;
	}
}
