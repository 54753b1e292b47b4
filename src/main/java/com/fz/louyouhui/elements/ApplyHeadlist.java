/*
 * Fills its seven string fields from one JSON object of the sign-up list. Each field is read as
 * text with an empty-string fallback, so after parseJson a missing key shows as empty, while
 * before it the getters return null.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** One person signed up for an activity. */
public class ApplyHeadlist extends BaseElement {

    private String user_name, user_nickname, user_phone, user_picture, reg_date, is_ticket, activity_money;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getReg_date() {
        return reg_date;
    }

    public String getIs_ticket() {
        return is_ticket;
    }

    public String getActivity_money() {
        return activity_money;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // optString also turns a number or boolean value into its text form, so is_ticket and
        // activity_money stay strings whatever type the server sends.
        user_name = jsonObj.optString("user_name", "");
        user_nickname = jsonObj.optString("user_nickname", "");
        user_phone = jsonObj.optString("user_phone", "");
        user_picture = jsonObj.optString("user_picture", "");
        reg_date = jsonObj.optString("reg_date", "");
        is_ticket = jsonObj.optString("is_ticket", "");
        activity_money = jsonObj.optString("activity_money", "");
    }
}
