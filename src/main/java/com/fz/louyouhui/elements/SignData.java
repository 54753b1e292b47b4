package com.fz.louyouhui.elements;

/** One day signed in ("yyyy-MM-dd HH:mm:ss"). Filled by Gson: the fields are named like the JSON keys. */
public class SignData {

    private String create_time;

    public String getCreate_time() {
        return create_time;
    }
}
