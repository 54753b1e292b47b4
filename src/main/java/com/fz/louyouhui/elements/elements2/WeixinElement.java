package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** The WeChat Pay order of a payment; nothing reads its fields. */
public class WeixinElement extends BaseElement {

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
    }
}
