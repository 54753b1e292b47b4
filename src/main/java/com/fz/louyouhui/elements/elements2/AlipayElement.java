package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** The Alipay order of a payment; nothing reads its fields. */
public class AlipayElement extends BaseElement {

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
    }
}
