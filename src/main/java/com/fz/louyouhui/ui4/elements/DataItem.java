package com.fz.louyouhui.ui4.elements;

/**
 * One cell of a services group: its label and the name of its icon in the assets (without ".png").
 */
public class DataItem {

    private String text;
    private String image;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
