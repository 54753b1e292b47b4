/*
 * Holds one collected goods item read from a JSON object: parseJson copies five keys into the
 * fields and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A collected goods item. */
public class CollectGoodsElement extends BaseElement {

    /**
     * goods_price is kept as text, exactly as the server sent it.
     */
    private String id, image, title, summary, goods_price;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getGoods_price() {
        return goods_price;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        id = jsonObj.optString("id", "");
        image = jsonObj.optString("image", "");
        title = jsonObj.optString("title", "");
        summary = jsonObj.optString("summary", "");
        goods_price = jsonObj.optString("goods_price", "");
    }
}
