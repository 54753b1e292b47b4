package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A goods category of a shop; nothing reads its fields. */
public class GoodsCateElement extends BaseElement {

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
    }
}
