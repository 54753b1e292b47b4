/*
 * Parses a reply into flag, msg and one GoodsTypeElement for each object in the data array, kept
 * in array order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsTypeResponse extends JsonResponse {

    public ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<>();
    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        // Throws when flag or msg is absent, before the data array is looked at.
        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                // Throws ClassCastException for a non-object item, and earlier items stay in
                // goodsTypeArr.
                JSONObject obj = (JSONObject) dataArr.get(i);

                GoodsTypeElement goodsTypeEl = new GoodsTypeElement();
                goodsTypeEl.parseJson(obj);

                goodsTypeArr.add(goodsTypeEl);

            }
        }
    }
}
