/*
 * Holds one duty in the building's team as a member id and name, read from member_id and
 * member_name, with an empty string for a missing key.
 */
package com.fz.louyouhui.elements.elements3;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A duty in the building's team. */
public class JobElement extends BaseElement {

    private String member_id, member_name;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        member_id = jsonObj.optString("member_id", "");
        member_name = jsonObj.optString("member_name", "");
    }
}
