/*
 * Parses a reply into flag, msg and one MyCartElement for each object in the data array, appended
 * in order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartListResponse extends JsonResponse {

    public ArrayList<MyCartElement> myCartArr = new ArrayList<>();
    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // Null for an absent or non-array data value, which leaves myCartArr empty.
        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = (JSONObject) dataArr.get(i);

                MyCartElement myCartEl = new MyCartElement();
                myCartEl.parseJson(obj);

                myCartArr.add(myCartEl);

                // Prints the size after each add with no separator, so two items print 12.
                System.out.print("" + myCartArr.size());
            }
        }
    }
}
