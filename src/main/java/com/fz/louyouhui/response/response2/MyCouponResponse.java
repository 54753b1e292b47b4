/*
 * Parses a reply into flag, msg and one MyCouponElement for each object in the data array, in
 * array order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponResponse extends JsonResponse {

    public ArrayList<MyCouponElement> myCouponArr = new ArrayList<>();

    public int flag;
    public String msg;

    @Override
    public void parserJson(JSONObject jsonObj) throws Exception {

        flag = jsonObj.getInt("flag");
        msg = jsonObj.getString("msg");

        // Null for an absent or non-array data value, which leaves myCouponArr empty.
        JSONArray dataArr = jsonObj.optJSONArray("data");

        if (dataArr != null) {
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = (JSONObject) dataArr.get(i);

                MyCouponElement myCouponEl = new MyCouponElement();
                myCouponEl.parseJson(obj);

                myCouponArr.add(myCouponEl);
                // Prints the running size with no separator, so three coupons print 123.
                System.out.print("" + myCouponArr.size());
            }
        }
    }
}
