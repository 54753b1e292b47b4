/*
 * Holds one shop with a discount or special offer, read from a JSON object: parseJson copies five
 * keys into the fields and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A shop with a discount or special offer. */
public class SpecialShopElement extends BaseElement {

    /**
     * long_discount and left_time stay text; a countdown built on left_time must convert it first.
     */
    private String supplier_id, supplier_img, supplier_name, long_discount, left_time;

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_img() {
        return supplier_img;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getLong_discount() {
        return long_discount;
    }

    public String getLeft_time() {
        return left_time;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        supplier_id = jsonObj.optString("supplier_id", "");
        supplier_img = jsonObj.optString("supplier_img", "");
        supplier_name = jsonObj.optString("supplier_name", "");
        long_discount = jsonObj.optString("long_discount", "");
        left_time = jsonObj.optString("left_time", "");
    }
}
