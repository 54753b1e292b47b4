/*
 * Reads only flag and msg from a reply; a missing key makes getInt or getString throw out of
 * parserJson.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

public class IsCollectShopResponse extends JsonResponse {

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        jsonObj.optJSONObject("data");
    }

}
