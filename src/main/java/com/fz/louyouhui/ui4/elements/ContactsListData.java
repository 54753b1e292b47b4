package com.fz.louyouhui.ui4.elements;

/** A user of the app among the phone's contacts (User act contactsPerson); filled by Gson. */
public class ContactsListData {

    private String user_id;
    private String user_nickname;
    private String user_picture;
    private String user_phone;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_phone() {
        return user_phone;
    }
}
