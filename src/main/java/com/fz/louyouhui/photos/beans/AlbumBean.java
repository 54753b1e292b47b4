package com.fz.louyouhui.photos.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of photos. In a folder that AlbumHelper finds, sets[0] is the camera cell.
 */
public class AlbumBean {

	public String folderName;
	public List<PhotoBean> sets = new ArrayList<PhotoBean>();
	public int count;

	public void addItem(List<PhotoBean> beans) {
		sets.addAll(beans);
		count = sets.size();
	}
}
