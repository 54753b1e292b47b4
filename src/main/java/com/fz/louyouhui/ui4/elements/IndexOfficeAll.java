package com.fz.louyouhui.ui4.elements;

import java.util.List;

/** The companies of a building (Company act Index); filled by Gson. */
public class IndexOfficeAll {

    private List<IndexOfficeData> data;

    public List<IndexOfficeData> getData() {
        return data;
    }
}
