/*
 * Holds one item of a shop's menu together with how many of it the user has picked. Its six text
 * fields are filled either by parseJson from a JSON object or by the six-argument constructor.
 * GoodsList creates one for each entry of its goods array.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A goods item of a shop's menu, with the count the user has chosen. */
public class Goods extends BaseElement {

    private String title, goods_type_id, now_number, goods_price, image, id;
    /**
     * The picked amount is never set by parseJson or by either constructor, so it starts at 0 and
     * changes only through setCount.
     */
    private int count;

    public Goods() {
    }

    /**
     * Builds an item without JSON; the arguments go into the fields in the order given, and count
     * stays 0.
     */
    public Goods(String title, String goods_type_id, String now_number, String goods_price, String image, String id) {
        this.title = title;
        this.goods_type_id = goods_type_id;
        this.now_number = now_number;
        this.goods_price = goods_price;
        this.image = image;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public String getNow_number() {
        return now_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A missing key becomes an empty string, and count is left as it was.
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        title = jsonObj.optString("title", "");
        goods_type_id = jsonObj.optString("goods_type_id", "");
        now_number = jsonObj.optString("now_number", "");
        goods_price = jsonObj.optString("goods_price", "");
        image = jsonObj.optString("image", "");
        id = jsonObj.optString("id", "");
    }
}
