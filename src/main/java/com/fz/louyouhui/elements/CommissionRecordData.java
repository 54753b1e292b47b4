package com.fz.louyouhui.elements;

/** One commission. Filled by Gson: the fields are named like the JSON keys. */
public class CommissionRecordData {

    private String id;
    private String create_time;
    private String money;
    private String refere_from;
    private String settle_state;

    public String getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getRefere_from() {
        return refere_from;
    }

    public String getSettle_state() {
        return settle_state;
    }
}
