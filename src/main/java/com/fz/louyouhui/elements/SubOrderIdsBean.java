/*
 * Holds one line of an order read from a JSON object, with its image, title, quantity and origin
 * as text. OrderDetailElement builds one of these for each entry of its sub_order_ids array, and a
 * missing key leaves an empty string.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** One line of an order. */
public class SubOrderIdsBean extends BaseElement {

    private String order_image, title, quantity, origin;

    public String getOrder_image() {
        return order_image;
    }

    public String getTitle() {
        return title;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOrigin() {
        return origin;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        order_image = jsonObj.optString("order_image", "");
        title = jsonObj.optString("title", "");
        quantity = jsonObj.optString("quantity", "");
        origin = jsonObj.optString("origin", "");
    }
}
