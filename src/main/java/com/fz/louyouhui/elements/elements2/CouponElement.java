/*
 * Holds one card record read from JSON, with every value kept as text and exposed through getter
 * and setter pairs. parseJson copies each known key into its field in one pass and uses an empty
 * string for any key that is missing. No field depends on another, so the setters can be called in
 * any order.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

public class CouponElement extends BaseElement {

    /**
     * Amounts, counts, times and sort order are all stored as text, exactly as parsed. Each field
     * is null until a setter or a parseJson call with a non-null object assigns it.
     */
    private String card_id, supplier_id, region_id, title, min_amount, money, limit_num, begin_time, end_time, create_time, sort_order, total_num, supplier_img, supplier_name,state;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getSupplier_img() {
        return supplier_img;
    }

    public void setSupplier_img(String supplier_img) {
        this.supplier_img = supplier_img;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A null argument leaves every field untouched, so an element that was never parsed keeps null
     * values. Otherwise each of the fifteen fields is overwritten, even when its key is absent.
     */
    public void parseJson(JSONObject jsonObj) throws Exception {
        if(jsonObj!=null){
            // The "" fallback replaces any earlier value. For example, parsing an object without
            // "money" after a call to setMoney("5") leaves money as "".
            this.card_id=jsonObj.optString("card_id","");
            this.supplier_id=jsonObj.optString("supplier_id","");
            this.region_id=jsonObj.optString("region_id","");
            this.title=jsonObj.optString("title","");
            this.min_amount=jsonObj.optString("min_amount","");
            this.money=jsonObj.optString("money","");
            this.limit_num=jsonObj.optString("limit_num","");
            this.begin_time=jsonObj.optString("begin_time","");
            this.end_time=jsonObj.optString("end_time","");
            this.create_time=jsonObj.optString("create_time","");
            this.sort_order=jsonObj.optString("sort_order","");
            this.total_num=jsonObj.optString("total_num","");
            this.supplier_img=jsonObj.optString("supplier_img","");
            this.supplier_name=jsonObj.optString("supplier_name","");
            this.state=jsonObj.optString("state","");
        }
    }
}
