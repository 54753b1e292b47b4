/*
 * Holds one goods sub-category as an id and a name, read from type_id and type_name, with an empty
 * string for a missing key.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A goods sub-category. */
public class GoodsCtypeElement extends BaseElement {

    private String type_id, type_name;

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        type_id = jsonObj.optString("type_id", "");
        type_name = jsonObj.optString("type_name", "");
    }
}
