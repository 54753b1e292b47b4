/*
 * Parses a reply into flag, msg and one BankTypeElement for each item of the data array, in array
 * order.
 */
package com.fz.louyouhui.response.response2;

import com.fz.louyouhui.elements.elements2.BankTypeElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankTypeResponse extends JsonResponse {

    /**
     * Never cleared here, so repeated parserJson calls accumulate entries.
     */
    public ArrayList<BankTypeElement> bankTypeArr = new ArrayList<>();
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

                BankTypeElement bankTypeEl = new BankTypeElement();
                bankTypeEl.parseJson(obj);

                bankTypeArr.add(bankTypeEl);

                // get(i) returns the element just added only while the list started empty; each
                // cate_id is printed with no separator.
                System.out.print("" + bankTypeArr.get(i).getCate_id());
            }
        }
    }
}
