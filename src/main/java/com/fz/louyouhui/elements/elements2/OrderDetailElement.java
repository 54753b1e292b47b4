/*
 * Holds the detail of one order read from a single JSON object. parseJson copies nineteen
 * top-level keys into string fields, covering the money, the delivery address, the express data
 * and the contact phones. It then builds a SubOrderIdsBean for each entry of the sub_order_ids
 * array, so one parse yields the order and all of its lines. A missing key becomes an empty
 * string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;
import com.fz.louyouhui.elements.SubOrderIdsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The detail of an order: its lines, money, delivery address and express. */
public class OrderDetailElement extends BaseElement {

    /**
     * order_image, quantity and origin appear both here and on each SubOrderIdsBean line; these
     * fields hold the top-level values.
     */
    private String discount_money, origin, carriage_fare, order_image, quantity, allowrefund, comment_average, pay_id, create_time, user_phone, summary, name, mobile, address, express_time, express_no, express_name, supplier_phone, lyh_phone;
    /**
     * Starts as an empty list, so getSub_order_ids never returns null, and an order without lines
     * yields an empty list.
     */
    private List<SubOrderIdsBean> sub_order_ids = new ArrayList<SubOrderIdsBean>();

    /**
     * Returns the list held by this object, not a copy, so a caller's changes alter the order's
     * lines.
     */
    public List<SubOrderIdsBean> getSub_order_ids() {
        return sub_order_ids;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getOrigin() {
        return origin;
    }

    public String getCarriage_fare() {
        return carriage_fare;
    }

    public String getOrder_image() {
        return order_image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAllowrefund() {
        return allowrefund;
    }

    public String getComment_average() {
        return comment_average;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getSummary() {
        return summary;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getExpress_time() {
        return express_time;
    }

    public String getExpress_no() {
        return express_no;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public String getLyh_phone() {
        return lyh_phone;
    }

    /**
     * The string fields are all assigned before the lines are read, so an exception thrown while
     * reading a line leaves them set.
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        discount_money = jsonObj.optString("discount_money", "");
        origin = jsonObj.optString("origin", "");
        carriage_fare = jsonObj.optString("carriage_fare", "");
        order_image = jsonObj.optString("order_image", "");
        quantity = jsonObj.optString("quantity", "");
        allowrefund = jsonObj.optString("allowrefund", "");
        comment_average = jsonObj.optString("comment_average", "");
        pay_id = jsonObj.optString("pay_id", "");
        create_time = jsonObj.optString("create_time", "");
        user_phone = jsonObj.optString("user_phone", "");
        summary = jsonObj.optString("summary", "");
        name = jsonObj.optString("name", "");
        mobile = jsonObj.optString("mobile", "");
        address = jsonObj.optString("address", "");
        express_time = jsonObj.optString("express_time", "");
        express_no = jsonObj.optString("express_no", "");
        express_name = jsonObj.optString("express_name", "");
        supplier_phone = jsonObj.optString("supplier_phone", "");
        lyh_phone = jsonObj.optString("lyh_phone", "");
        // optJSONArray gives null when the key is missing or is not an array, and the loop
        // condition then stops before the first pass.
        JSONArray jsonArr = jsonObj.optJSONArray("sub_order_ids");
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            SubOrderIdsBean el = new SubOrderIdsBean();
            // Each line is parsed by SubOrderIdsBean.parseJson, where a missing key again becomes
            // an empty string.
            el.parseJson(jsonArr.getJSONObject(i));
            sub_order_ids.add(el);
        }
    }
}
