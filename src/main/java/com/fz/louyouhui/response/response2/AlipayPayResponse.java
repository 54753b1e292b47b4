/*
 * Parses a reply into flag and msg, then fills the single preallocated AlipayElement from the data
 * object when one is present.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.AlipayElement;
import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class AlipayPayResponse extends JsonResponse {

    public AlipayElement alipayEl = new AlipayElement();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        // getInt and getString throw when flag or msg is absent, so alipayEl is never touched in
        // that case.
        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            alipayEl.parseJson(dataObj);
        }

    }

}
