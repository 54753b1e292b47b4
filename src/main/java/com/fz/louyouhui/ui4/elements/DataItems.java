package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * One group of the services tab: its title, the name of its icon in the assets (without ".png") and its cells.
 */
public class DataItems {

    private String title;
    private String titleImage;
    private List<DataItem> items;

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public List<DataItem> getItems() {
        return items;
    }
}
