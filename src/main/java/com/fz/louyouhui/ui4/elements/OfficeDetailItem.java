package com.fz.louyouhui.ui4.elements;

/** One tag of a company; filled by Gson. */
public class OfficeDetailItem {

    private String type_name;

    public String getType_name() {
        return type_name;
    }
}
