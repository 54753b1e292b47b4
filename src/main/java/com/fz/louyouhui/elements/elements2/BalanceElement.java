/*
 * Holds one wallet ledger row read from a JSON object: parseJson copies six keys into the fields
 * and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A wallet ledger row; direction is "expense" or "income". */
public class BalanceElement extends BaseElement {

    /**
     * money stays text, so direction, not a sign on the amount, tells income from expense.
     */
    private String title, direction, money, detail_id, create_time, state;

    public String getTitle() {
        return title;
    }

    public String getDirection() {
        return direction;
    }

    public String getMoney() {
        return money;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getState() {
        return state;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        title = jsonObj.optString("title", "");
        direction = jsonObj.optString("direction", "");
        money = jsonObj.optString("money", "");
        detail_id = jsonObj.optString("detail_id", "");
        create_time = jsonObj.optString("create_time", "");
        state = jsonObj.optString("state", "");
    }
}
