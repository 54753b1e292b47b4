/*
 * Reads one pending sign-up from a JSON object into eight strings, each an empty string when its
 * key is missing. reg_id and reg_status stay text whatever type the JSON uses.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** A sign-up to an activity awaiting review. */
public class LyAudit extends BaseElement {

    private String reg_id, reg_status, activity_title, user_nickname, user_picture, reg_date, user_name, user_phone;

    public String getReg_id() {
        return reg_id;
    }

    public String getReg_status() {
        return reg_status;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getReg_date() {
        return reg_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // Each field depends only on its own key and none of these reads throws for a missing key,
        // so their order does not matter and parseJson completes for any non-null object.
        reg_id = jsonObj.optString("reg_id", "");
        reg_status = jsonObj.optString("reg_status", "");
        activity_title = jsonObj.optString("activity_title", "");
        user_nickname = jsonObj.optString("user_nickname", "");
        user_picture = jsonObj.optString("user_picture", "");
        reg_date = jsonObj.optString("reg_date", "");
        user_name = jsonObj.optString("user_name", "");
        user_phone = jsonObj.optString("user_phone", "");
    }
}
