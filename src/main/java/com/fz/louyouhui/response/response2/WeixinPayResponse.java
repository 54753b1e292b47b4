/*
 * Parses a reply into flag and msg, then fills the preallocated WeixinElement from the data object
 * when present.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.WeixinElement;
import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class WeixinPayResponse extends JsonResponse {

    public WeixinElement weixinEl = new WeixinElement();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // Null when data is missing or not an object, which leaves weixinEl unfilled but not null.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            weixinEl.parseJson(dataObj);
        }

    }

}
