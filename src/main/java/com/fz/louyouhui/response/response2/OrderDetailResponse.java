/*
 * Parses a reply into flag and msg, then fills the preallocated OrderDetailElement from the data
 * object when present.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.OrderDetailElement;
import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class OrderDetailResponse extends JsonResponse {

    public OrderDetailElement orderDetailEl = new OrderDetailElement();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // A missing or non-object data value skips the fill, and orderDetailEl stays as
        // constructed.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            orderDetailEl.parseJson(dataObj);
        }
    }
}
