package com.fz.louyouhui.ui4.elements;

/**
 * The reply of momentsDetail.
 */
public class DynamicDetailAll {

    private DynamicDetailData data;

    public DynamicDetailData getData() {
        return data;
    }
}
