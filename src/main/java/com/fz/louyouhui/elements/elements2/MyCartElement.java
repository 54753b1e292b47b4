/*
 * Holds one shopping cart line read from a JSON object: parseJson copies five keys into the fields
 * and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A line of the shopping cart. */
public class MyCartElement extends BaseElement {

    /**
     * price and quantity stay text; any line total has to be computed by the caller after
     * converting them.
     */
    private String goods_id, title, image, price, quantity;

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        goods_id = jsonObj.optString("goods_id", "");
        title = jsonObj.optString("title", "");
        image = jsonObj.optString("image", "");
        price = jsonObj.optString("price", "");
        quantity = jsonObj.optString("quantity", "");
    }
}
