/*
 * Parses a reply into flag and msg, then fills the single preallocated BankElement from the data
 * object when one is present.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class AddBankResponse extends JsonResponse {

    public BankElement bankEl = new BankElement();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // A missing or non-object data value gives null, which leaves bankEl unfilled but not
        // null.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            bankEl.parseJson(dataObj);
        }

    }

}
