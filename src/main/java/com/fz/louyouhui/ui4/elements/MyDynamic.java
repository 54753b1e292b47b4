package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * The reply of userMoments: one user's moments.
 */
public class MyDynamic {

    private List<DynamicFeedData> data;

    public List<DynamicFeedData> getData() {
        return data;
    }
}
