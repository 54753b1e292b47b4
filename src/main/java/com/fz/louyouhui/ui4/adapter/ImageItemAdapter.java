package com.fz.louyouhui.ui4.adapter;

import android.content.Context;

import com.fz.louyouhui.ui4.elements.ImageItem;

import java.util.List;

/**
 * The pictures of one moment on its detail page: the feed's picture grid.
 */
public class ImageItemAdapter extends GridviewAdapter {

    public ImageItemAdapter(Context context) {
        super(context);
    }

    public void setData(List<ImageItem> imageItems) {
        setDate(imageItems);
    }
}
