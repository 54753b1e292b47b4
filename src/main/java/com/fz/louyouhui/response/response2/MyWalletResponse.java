/*
 * Reads flag, msg and, when a data object is present, its user_money string.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class MyWalletResponse extends JsonResponse {

    /**
     * Stays null when data is absent; getString throws if data lacks user_money.
     */
    public String userMoney;

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        JSONObject msgObj = jsonObj.optJSONObject("data");
        if (msgObj != null) {
            userMoney = msgObj.getString("user_money");
        }
    }
}
