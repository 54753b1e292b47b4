package com.fz.louyouhui.elements;

import java.util.List;

/** The points history; flag "0" is success. Filled by Gson: the fields are named like the JSON keys. */
public class IntegralWater {

    private String flag;
    private String msg;
    private List<IntegralWaterData> data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<IntegralWaterData> getData() {
        return data;
    }
}
