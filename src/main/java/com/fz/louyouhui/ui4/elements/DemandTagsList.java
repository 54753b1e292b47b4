/*
 * Carries a tag_type and type_name string pair with plain getters and setters; both start as null
 * and nothing is checked.
 */
package com.fz.louyouhui.ui4.elements;

public class DemandTagsList {

    private String tag_type;
    private String type_name;

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
