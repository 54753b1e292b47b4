/*
 * Holds the address of one goods image from the key img_url, or an empty string when the key is
 * missing.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** An image of a goods item. */
public class Imglist extends BaseElement {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        img_url = jsonObj.optString("img_url", "");
    }
}
