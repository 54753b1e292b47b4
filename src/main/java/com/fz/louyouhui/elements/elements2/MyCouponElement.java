/*
 * Holds one coupon the user owns, read from a JSON object: parseJson copies eight keys covering
 * the coupon, its value, its minimum spend, its expiry and its shop. A missing key becomes an
 * empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A coupon the user holds. */
public class MyCouponElement extends BaseElement {

    /**
     * credit, min_amount and end_time are all text; comparing a cart total with min_amount or
     * checking expiry needs conversion first.
     */
    private String id, title, credit, min_amount, card_num, end_time, supplier_img, supplier_name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCredit() {
        return credit;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSupplier_img() {
        return supplier_img;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        id = jsonObj.optString("id", "");
        title = jsonObj.optString("title", "");
        credit = jsonObj.optString("credit", "");
        min_amount = jsonObj.optString("min_amount", "");
        card_num = jsonObj.optString("card_num", "");
        end_time = jsonObj.optString("end_time", "");
        supplier_img = jsonObj.optString("supplier_img", "");
        supplier_name = jsonObj.optString("supplier_name", "");
    }
}
