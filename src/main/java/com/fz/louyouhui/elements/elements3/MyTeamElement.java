/*
 * Holds one team member read from a JSON object: parseJson copies five keys covering the member's
 * id, phone, real name, duty and picture. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements3;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A member of the building's team. */
public class MyTeamElement extends BaseElement {

    private String reg_id, user_phone, user_real_name, member_name, user_picture;

    public String getReg_id() {
        return reg_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getUser_picture() {
        return user_picture;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        reg_id = jsonObj.optString("reg_id", "");
        user_phone = jsonObj.optString("user_phone", "");
        user_real_name = jsonObj.optString("user_real_name", "");
        member_name = jsonObj.optString("member_name", "");
        user_picture = jsonObj.optString("user_picture", "");
    }
}
