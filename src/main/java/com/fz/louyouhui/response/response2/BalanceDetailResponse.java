/*
 * Parses a reply into flag, msg and one BalanceElement for each item of the data array, kept in
 * array order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.BalanceElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceDetailResponse extends JsonResponse {

    public ArrayList<BalanceElement> balanceArr = new ArrayList<>();
    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        // Either lookup throws when its key is absent, and the exception leaves parserJson before
        // the list is read.
        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // Null when data is absent or not an array, which leaves balanceArr empty rather than
        // null.
        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                // A non-object item throws ClassCastException, and items already added stay in the
                // list.
                JSONObject obj = (JSONObject) dataArr.get(i);

                BalanceElement balanceEl = new BalanceElement();
                balanceEl.parseJson(obj);

                balanceArr.add(balanceEl);
            }
        }

    }
}
