package com.fz.louyouhui.elements;

import java.util.List;

/** The commission list; flag "0" is success. Filled by Gson: the fields are named like the JSON keys. */
public class CommissionRecord {

    private String flag;
    private String msg;
    private List<CommissionRecordData> data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommissionRecordData> getData() {
        return data;
    }
}
