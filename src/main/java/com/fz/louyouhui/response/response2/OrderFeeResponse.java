/*
 * Reads flag, msg and three amount strings from the data object of a reply.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class OrderFeeResponse extends JsonResponse {

    /**
     * These keep their initial values when data is absent, so they are not null in that case.
     */
    public String cartOrigin = "";
    public String cartFare = "";
    public String discountMoney = "";

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            // All three keys are required once data exists; a missing one throws and leaves the
            // fields after it at their initial values.
            cartOrigin = dataObj.getString("cart_all_origin");
            cartFare = dataObj.getString("carriage_fare");
            discountMoney = dataObj.getString("discount_money");
        }
    }
}
