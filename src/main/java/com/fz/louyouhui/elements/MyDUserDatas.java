package com.fz.louyouhui.elements;

/** A user brought in by promotion. Filled by Gson: the fields are named like the JSON keys. */
public class MyDUserDatas {

    private String id;
    private String user_nickname;
    private String buy_times;

    public String getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getBuy_times() {
        return buy_times;
    }
}
