/*
 * The Gson wrapper for the momentsNotice reply, giving its notice list.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * The reply of momentsNotice.
 */
public class DynamicListAll {

    private List<DynamicNoticeData> data;

    public List<DynamicNoticeData> getData() {
        return data;
    }
}
