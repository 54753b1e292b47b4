/*
 * Holds the address of one image from the JSON key img_url, or an empty string when that key is
 * missing.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** One image of an info post. */
public class MsgImgElement extends BaseElement {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        imageUrl = jsonObj.optString("img_url", "");
    }
}
