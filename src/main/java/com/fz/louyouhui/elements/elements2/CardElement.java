/*
 * Holds one coupon record as strings copied from a JSON object, plus a remaining-count that can be
 * lowered locally. parseJson fills every field from the JSON key of the same name, and the getters
 * and setters then read or replace those strings. minus() works only on left_num and needs
 * parseJson or setLeft_num to have stored a whole-number string there first. Every field is null
 * until one of them runs.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

public class CardElement extends BaseElement{
	/**
	 * Ids, money and counts are kept as the text optString produced, so callers must parse them
	 * and must handle "" for a missing key.
	 */
	private String card_id;// 红包id
	private String supplier_id;// 商家编号
	private String region_id;// 区域编号
	private String title;// 优惠券名称
	private String money;// 券面值
	private String limit_num;// 限制领取数
	private String begin_time;// 开始时间
	private String end_time;// 结束时间
	private String create_time;// 创建时间
	private String sort_order;// 排序级别
	private String min_amount;//最小限定
	private String total_num ;//限定总数
	private String is_display;//是否显示
	private String share_msg;//分享信息
	/**
	 * This is the only field minus() changes; total_num and limit_num stay as parsed.
	 */
	private String left_num;//剩余
	
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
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
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getIs_display() {
		return is_display;
	}
	public void setIs_display(String is_display) {
		this.is_display = is_display;
	}
	public String getShare_msg() {
		return share_msg;
	}
	public void setShare_msg(String share_msg) {
		this.share_msg = share_msg;
	}
	public String getLeft_num() {
		return left_num;
	}
	public void setLeft_num(String left_num) {
		this.left_num = left_num;
	}

	/**
	 * 剩余数量减1
	 */
	public void minus(){
		// Integer.valueOf throws NumberFormatException when left_num is null, is the "" that
		// parseJson leaves for a missing key, or is not a whole number such as "3.0".
		int in=Integer.valueOf(left_num);
		// The value is not clamped: "5" becomes "4", and "0" becomes "-1".
		left_num=(in-1)+"";
	}
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null jsonObj assigns nothing, so earlier parsed or set values remain.
		if (jsonObj != null) {
			// optString returns the fallback "" when the key is missing and otherwise the value's
			// text, so {"card_id": 12} stores "12".
			card_id = jsonObj.optString("card_id", "");
			supplier_id = jsonObj.optString("supplier_id", "");
			region_id = jsonObj.optString("region_id", "");
			title = jsonObj.optString("title", "");
			money = jsonObj.optString("money", "");
			limit_num = jsonObj.optString("limit_num", "");
			begin_time = jsonObj.optString("begin_time", "");
			end_time = jsonObj.optString("end_time", "");
			create_time = jsonObj.optString("create_time", "");
			sort_order = jsonObj.optString("sort_order", "");
			min_amount = jsonObj.optString("min_amount", "");
			total_num = jsonObj.optString("total_num", "");
			is_display = jsonObj.optString("is_display", "");
			share_msg = jsonObj.optString("share_msg", "");
			left_num = jsonObj.optString("left_num", "");
		}
	}
}
