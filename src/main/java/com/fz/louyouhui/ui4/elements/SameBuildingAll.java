package com.fz.louyouhui.ui4.elements;

import java.util.List;

/** The people of a building (Company act sameRegionPerson); filled by Gson. */
public class SameBuildingAll {

    private List<SameBuildingData> data;

    public List<SameBuildingData> getData() {
        return data;
    }
}
