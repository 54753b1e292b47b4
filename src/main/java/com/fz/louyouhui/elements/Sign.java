package com.fz.louyouhui.elements;

import java.util.List;

/** The days signed in; flag "0" is success. Filled by Gson: the fields are named like the JSON keys. */
public class Sign {

    private String flag;
    private String msg;
    private List<SignData> data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<SignData> getData() {
        return data;
    }
}
