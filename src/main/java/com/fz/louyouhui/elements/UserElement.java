/*
 * Holds a user's profile read from a JSON object. parseJson fills all fourteen fields from keys of
 * the same names, using an empty string for any missing key. Because the field names match the
 * keys, Gson can fill the same object directly without parseJson. Only the nickname, age and
 * company have setters, so those three are the only values that can change after parsing.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** A user's profile (also filled by Gson, so the fields are named like the keys). */
public class UserElement extends BaseElement {

    /**
     * All values are strings, including the age, the money and the registration date, so callers
     * parse them where they need numbers or dates.
     */
    private String user_id, user_name, user_nickname, user_phone, user_picture, user_session, user_yx_session, user_building, building_name, regist_date, user_sex, user_age, user_company, user_money;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    /**
     * Overwrites only the local copy of the nickname; nothing here sends it anywhere.
     */
    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_session() {
        return user_session;
    }

    public String getUser_yx_session() {
        return user_yx_session;
    }

    public String getUser_building() {
        return user_building;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getRegist_date() {
        return regist_date;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_money() {
        return user_money;
    }

    /**
     * Each call overwrites every field, so parsing a second object replaces the whole profile.
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        user_id = jsonObj.optString("user_id", "");
        user_name = jsonObj.optString("user_name", "");
        user_nickname = jsonObj.optString("user_nickname", "");
        user_phone = jsonObj.optString("user_phone", "");
        user_picture = jsonObj.optString("user_picture", "");
        user_session = jsonObj.optString("user_session", "");
        user_yx_session = jsonObj.optString("user_yx_session", "");
        user_building = jsonObj.optString("user_building", "");
        building_name = jsonObj.optString("building_name", "");
        regist_date = jsonObj.optString("regist_date", "");
        user_sex = jsonObj.optString("user_sex", "");
        user_age = jsonObj.optString("user_age", "");
        user_company = jsonObj.optString("user_company", "");
        user_money = jsonObj.optString("user_money", "");
    }
}
