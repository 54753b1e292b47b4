/*
 * Parses a reply into flag, msg and one SpecialShopElement for each object in the data array,
 * appended in order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialShopResponse extends JsonResponse {

    /**
     * Created with the response and never cleared here, so a second parse appends to the first.
     */
    public ArrayList<SpecialShopElement> specialShopArr = new ArrayList<>();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = (JSONObject) dataArr.get(i);

                // A new element for each item keeps the list entries independent of each other.
                SpecialShopElement specialShopEl = new SpecialShopElement();
                specialShopEl.parseJson(obj);

                specialShopArr.add(specialShopEl);
            }
        }
    }
}
