/*
 * Holds one order record decoded from a JSON object as thirteen string fields, reading the same
 * keys as GoodsOrderElement. A caller invokes parseJson and then uses the getters, while the
 * setters overwrite single fields afterwards. Each key is copied into the field of the same name,
 * and an absent key yields the empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/**
 * Fields are declared before parseJson and the accessors after it. This order has no effect
 * because no field has an initializer.
 */
public class OrderElement extends BaseElement{
    private String id;	//ID
    private String quantity;	//下单数量
    private String origin;	//下单来源
    private String create_time;	//下单时间
    private String order_type;	//订单类型
    private String goods_id;	//商品id
    private String order_title;	//订单商品标题
    private String order_image;	//订单商品图片
    private String is_consume; //是否消费
    private String is_comment;	//是否评论
    private String is_settlement;	//是否结算
    private String state;	//订单状态
    private String express;	//物流



    /**
     * 解析json数据
     * @param jsonObj json对象
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // A null object is skipped silently, leaving every field as it was, which is null on a new
        // instance.
        if (jsonObj != null) {
            // optString returns the fallback "" for an absent key and otherwise the value's string
            // form. An id sent as the number 15 is therefore stored as "15", and no field is null
            // afterwards.
            id = jsonObj.optString("id", "");
            // The quantity must be parsed before any arithmetic. Integer.parseInt throws
            // NumberFormatException on the "" stored for a missing key.
            quantity = jsonObj.optString("quantity", "");
            origin = jsonObj.optString("origin", "");
            create_time = jsonObj.optString("create_time", "");
            order_type = jsonObj.optString("order_type", "");
            goods_id = jsonObj.optString("goods_id", "");
            order_title = jsonObj.optString("order_title", "");
            order_image = jsonObj.optString("order_image", "");
            // The flags is_consume, is_comment and is_settlement stay as text, so callers compare
            // strings. Nothing in this class restricts which values they may hold.
            is_consume = jsonObj.optString("is_consume", "");
            is_comment = jsonObj.optString("is_comment", "");
            is_settlement = jsonObj.optString("is_settlement", "");
            state = jsonObj.optString("state", "");
            express = jsonObj.optString("express", "");
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIs_consume() {
        return is_consume;
    }

    public void setIs_consume(String is_consume) {
        this.is_consume = is_consume;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_settlement() {
        return is_settlement;
    }

    public void setIs_settlement(String is_settlement) {
        this.is_settlement = is_settlement;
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
}
