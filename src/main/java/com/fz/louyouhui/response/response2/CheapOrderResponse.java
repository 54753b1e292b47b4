/*
 * Parses a reply into flag and msg and fills the preallocated CheapOrderElement from the data
 * object when present.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.CheapOrderElement;
import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class CheapOrderResponse extends JsonResponse {

    public CheapOrderElement cheapOrderEl = new CheapOrderElement();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // msgObj holds the value under data, not under msg; null leaves cheapOrderEl unfilled.
        JSONObject msgObj = jsonObj.optJSONObject("data");
        if (msgObj != null) {
            cheapOrderEl.parseJson(msgObj);
        }
    }
}
