package com.fz.louyouhui.elements.elements3;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** The user's duty in the building (also filled by Gson). */
public class UserJobElement extends BaseElement {

    private String member_name;

    public String getMember_name() {
        return member_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        member_name = jsonObj.optString("member_name", "");
    }
}
