package com.fz.louyouhui.ui4.elements;

/**
 * The reply of feedMoments.
 */
public class DynamicAll {

    private DynamicData data;

    public DynamicData getData() {
        return data;
    }
}
