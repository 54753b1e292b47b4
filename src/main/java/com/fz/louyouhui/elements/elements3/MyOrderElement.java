/*
 * Holds one commission-earning order read from a JSON object: parseJson copies six keys into the
 * fields and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements3;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** An order that earns the landlord a commission. */
public class MyOrderElement extends BaseElement {

    /**
     * order_money and commission_money are separate text values; nothing here computes one from
     * the other.
     */
    private String supplier_name, detail_id, create_time, order_money, commission_money, state;

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getCommission_money() {
        return commission_money;
    }

    public String getState() {
        return state;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        supplier_name = jsonObj.optString("supplier_name", "");
        detail_id = jsonObj.optString("detail_id", "");
        create_time = jsonObj.optString("create_time", "");
        order_money = jsonObj.optString("order_money", "");
        commission_money = jsonObj.optString("commission_money", "");
        state = jsonObj.optString("state", "");
    }
}
