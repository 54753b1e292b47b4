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

public class LimitDiscountResponse extends JsonResponse {

    /**
     * Never cleared, so the index i used below matches the new element only on a first parse.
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

                SpecialShopElement specialShopEl = new SpecialShopElement();
                specialShopEl.parseJson(obj);

                specialShopArr.add(specialShopEl);

                // Prints each supplier id with no separator; get(i) is the element just added only
                // when the list began empty.
                System.out.print("" + specialShopArr.get(i).getSupplier_id());
            }
        }
    }

}
