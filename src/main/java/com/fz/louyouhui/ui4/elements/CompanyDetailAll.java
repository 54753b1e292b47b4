package com.fz.louyouhui.ui4.elements;

/**
 * The reply of regionDetail.
 */
public class CompanyDetailAll {

    private CompanyDetailData data;

    public CompanyDetailData getData() {
        return data;
    }
}
