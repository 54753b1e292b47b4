package com.fz.louyouhui.ui4.elements;

/**
 * A picture of a moment, by its path on the image host (Gson: img_url).
 */
public class ImageItem {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
