package com.fz.louyouhui.ui4.elements;

/** One photo on a user's personal page; filled by Gson. */
public class PersonalInfoItem {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
