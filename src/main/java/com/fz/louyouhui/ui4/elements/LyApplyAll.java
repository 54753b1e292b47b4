package com.fz.louyouhui.ui4.elements;

import com.fz.louyouhui.elements.LyApply;

/**
 * The reply of getLandRegStatus: the user's landlord application.
 */
public class LyApplyAll {

    private LyApply data;

    public LyApply getData() {
        return data;
    }
}
