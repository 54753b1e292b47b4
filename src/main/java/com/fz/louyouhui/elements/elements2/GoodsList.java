/*
 * Holds one category of a shop's menu: its name and the Goods read from the category's goods
 * array.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The goods of one category of a shop's menu. */
public class GoodsList extends BaseElement {

    private String type_name;
    /**
     * Starts as an empty list, so getGoods never returns null, even before parsing.
     */
    private ArrayList<Goods> goods = new ArrayList<Goods>();

    public String getType_name() {
        return type_name;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        type_name = jsonObj.optString("type_name", "");
        JSONArray jsonArr = jsonObj.optJSONArray("goods");
        // The null test lets a missing goods array leave the list empty. An entry that is not an
        // object makes getJSONObject throw out of parseJson, keeping the items added before it.
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            Goods el = new Goods();
            el.parseJson(jsonArr.getJSONObject(i));
            goods.add(el);
        }
    }
}
