package com.fz.louyouhui.elements;

/** The user's points; flag "0" is success. Filled by Gson: the fields are named like the JSON keys. */
public class Integral {

    private String flag;
    private String msg;
    private IntegralData data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public IntegralData getData() {
        return data;
    }
}
