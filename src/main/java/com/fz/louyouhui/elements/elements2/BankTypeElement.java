/*
 * Holds one bank category as an id and a name, read from the keys cate_id and cate_name, with an
 * empty string for a missing key.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A bank category. */
public class BankTypeElement extends BaseElement {

    private String cate_id, cate_name;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        cate_id = jsonObj.optString("cate_id", "");
        cate_name = jsonObj.optString("cate_name", "");
    }
}
