package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * The reply of wantToKnow and sameRegionPerson.
 */
public class NeedNowAll {

    private List<NeedNowData> data;

    public List<NeedNowData> getData() {
        return data;
    }
}
