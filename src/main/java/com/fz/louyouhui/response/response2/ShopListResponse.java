/*
 * Parses a reply into flag, msg and one SupplierElement for each object in the data array, in
 * array order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListResponse extends JsonResponse {

    public ArrayList<SupplierElement> supplierArr = new ArrayList<>();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // Null when data is absent or not an array, and supplierArr then stays empty.
        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                // Throws ClassCastException for a non-object item, keeping the suppliers parsed
                // before it.
                JSONObject obj = (JSONObject) dataArr.get(i);

                SupplierElement supplierEl = new SupplierElement();
                supplierEl.parseJson(obj);

                supplierArr.add(supplierEl);
            }
        }
    }
}
