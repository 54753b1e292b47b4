/*
 * Keeps a server tag together with its selection on the page; NeedTagsData inherits all of it
 * unchanged.
 */
package com.fz.louyouhui.ui4.elements;

/**
 * 一个标签: type_id 和 type_name 来自服务器; boole 是本页上是否选中.
 */
public class InterestTagsData {

    private String type_id;
    private String type_name;
    /**
     * Starts false unless the reply carries a boole key, so a parsed tag shows unselected until
     * setBoole(true).
     */
    private boolean boole;

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isBoole() {
        return boole;
    }

    public void setBoole(boolean boole) {
        this.boole = boole;
    }
}
