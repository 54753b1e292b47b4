/*
 * Holds one order record read from a JSON object, keeping every scalar value as a String and the
 * nested "sub_order_ids" array as a list of SubOrderIdsBean. parseJson copies each key into the
 * field of the same name and hands each array element to SubOrderIdsBean.parseJson, appending the
 * results in array order. The getters and setters expose the raw strings without converting them.
 * Because the list starts empty and parseJson only appends to it, calling parseJson twice on one
 * instance accumulates sub-orders from both calls.
 */
package com.fz.louyouhui.elements;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable comes from BaseElement, so the list of SubOrderIdsBean entries is serialized along
 * with the string fields.
 */
public class AOrderBean  extends BaseElement {
    private String id;
    private String supplier_id;
    private String card_id;
    private String carriage_fare;
    private String quantity;
    private String origin;
    private String cart_order_id;
    private String create_time;
    private String order_type;
    private String goods_id;
    private String is_settlement;
    private String is_comment;
    private String user_id;
    private String state;
    private String express;
    private String discount_money;
    private String order_title;
    private String order_image;
    private String credit;
    private String is_consume;
    /**
     * Starts as an empty list rather than null, so getSub_order_ids returns an empty list when no
     * array was parsed, unless the setter has stored null.
     */
    private List<SubOrderIdsBean> sub_order_ids=new ArrayList<>();

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // A null argument leaves every field as it was, which is null for the strings on a new
        // instance.
        if (jsonObj != null) {
            // A missing key gives "" rather than null, and a numeric value such as 12 comes back
            // as "12", so every field holds text.
            id = jsonObj.optString("id", "");
            supplier_id = jsonObj.optString("supplier_id", "");
            card_id = jsonObj.optString("card_id", "");
            carriage_fare = jsonObj.optString("carriage_fare", "");
            quantity = jsonObj.optString("quantity", "");
            origin = jsonObj.optString("origin", "");
            cart_order_id = jsonObj.optString("cart_order_id", "");
            create_time = jsonObj.optString("create_time", "");
            order_type = jsonObj.optString("order_type", "");
            goods_id = jsonObj.optString("goods_id", "");
            is_settlement = jsonObj.optString("is_settlement", "");
            is_comment = jsonObj.optString("is_comment", "");
            user_id = jsonObj.optString("user_id", "");
            state = jsonObj.optString("state", "");
            express = jsonObj.optString("express", "");
            discount_money = jsonObj.optString("discount_money", "");
            order_title = jsonObj.optString("order_title", "");
            order_image = jsonObj.optString("order_image", "");
            credit = jsonObj.optString("credit", "");
            is_consume = jsonObj.optString("is_consume", "");
            // optJSONArray returns null when the key is absent or holds something other than an
            // array; in that case the list is left untouched.
            JSONArray jsonArr = jsonObj.optJSONArray("sub_order_ids");
            if(jsonArr!=null){
                // Both branches append one SubOrderIdsBean per element in array order, so a
                // one-element array gives the same list as the loop would; an empty array takes
                // the loop branch and appends nothing.
                if(jsonArr.length()==1) {
                    SubOrderIdsBean el = new SubOrderIdsBean();
                    el.parseJson(jsonArr.getJSONObject(0));
                    sub_order_ids.add(el);
                }else {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // The cast throws ClassCastException when an element is not a JSON object.
                        // The exception leaves parseJson, and fields and entries assigned before
                        // that point keep their new values.
                        JSONObject obj = (JSONObject) jsonArr.get(i);
                        SubOrderIdsBean el = new SubOrderIdsBean();
                        el.parseJson(obj);
                        sub_order_ids.add(el);
                    }
                }
            }
        }

    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCarriage_fare() {
        return carriage_fare;
    }

    public void setCarriage_fare(String carriage_fare) {
        this.carriage_fare = carriage_fare;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCart_order_id() {
        return cart_order_id;
    }

    public void setCart_order_id(String cart_order_id) {
        this.cart_order_id = cart_order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_settlement() {
        return is_settlement;
    }

    public void setIs_settlement(String is_settlement) {
        this.is_settlement = is_settlement;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getOrder_image() {
        return order_image;
    }

    public void setOrder_image(String order_image) {
        this.order_image = order_image;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getIs_consume() {
        return is_consume;
    }

    public void setIs_consume(String is_consume) {
        this.is_consume = is_consume;
    }

    /**
     * Returns the live list, so changes the caller makes to it are seen by this bean.
     */
    public List<SubOrderIdsBean> getSub_order_ids() {
        return sub_order_ids;
    }

    /**
     * Replaces the list reference; a later parseJson call appends to the list passed in here.
     */
    public void setSub_order_ids(List<SubOrderIdsBean> sub_order_ids) {
        this.sub_order_ids = sub_order_ids;
    }
}
