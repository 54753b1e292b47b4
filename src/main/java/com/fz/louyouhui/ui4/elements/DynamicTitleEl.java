package com.fz.louyouhui.ui4.elements;

/**
 * A row of the feed's filter: its title, what it shows and how many moments it holds.
 */
public class DynamicTitleEl {

    private String dynamicTitle;
    private String dynamicContent;
    private String dynamicNum;

    public DynamicTitleEl(String dynamicTitle, String dynamicContent, String dynamicNum) {
        this.dynamicTitle = dynamicTitle;
        this.dynamicContent = dynamicContent;
        this.dynamicNum = dynamicNum;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicNum() {
        return dynamicNum;
    }
}
