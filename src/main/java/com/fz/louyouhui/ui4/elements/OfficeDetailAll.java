package com.fz.louyouhui.ui4.elements;

/** The reply of Company act Detail; filled by Gson. */
public class OfficeDetailAll {

    private OfficeDetailData data;

    public OfficeDetailData getData() {
        return data;
    }
}
