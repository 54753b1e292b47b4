package com.fz.louyouhui.elements;

/** One points entry. Filled by Gson: the fields are named like the JSON keys. */
public class IntegralWaterData {

    private String create_time;
    private String score;
    private String type_name;

    public String getCreate_time() {
        return create_time;
    }

    public String getScore() {
        return score;
    }

    public String getType_name() {
        return type_name;
    }
}
