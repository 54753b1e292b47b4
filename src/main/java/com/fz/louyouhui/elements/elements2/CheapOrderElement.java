/*
 * Holds one order record as strings copied from a JSON object, covering payment, pricing,
 * commission, settlement, shipping, cart and activity details. parseJson fills every field from
 * the JSON key of the same name and substitutes "" for a missing key. The getters and setters then
 * read or replace those strings with no validation or conversion. Every field is null until
 * parseJson or its setter runs, and nothing here keeps related fields such as price, money and
 * discount_money consistent with one another.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

public class CheapOrderElement extends BaseElement {
	/**
	 * Ids stay as text, so "007" and "7" are different values here, and an absent key leaves ""
	 * rather than null.
	 */
	private String id;// 订单编号
	private String pay_id;
	private String buy_id;// 预约id
	private String service;// 服务订单类型
	private String user_id;// 买家id
	private String good_id;// 商品编号
	private String region_id;// 区域编号
	private String landlord_id;// 该条记录大b编号
	private String card_id;// 优惠卷
	private String state;// 订单状态
	/**
	 * Stored as raw text, so the 0/1 test is a string comparison against "0" or "1"; "" means the
	 * key was absent.
	 */
	private String allowrefund;// 是否允许退款0不允许 1允许
	/**
	 * quantity, price, money and discount_money are text; any arithmetic needs parsing first and
	 * must handle the "" left by a missing key.
	 */
	private String quantity;// 数量
	private String price;// 订单总单价
	private String money;// 实付金额
	private String discount_money;// 折扣总金额
	private String origin;// 来源
	private String create_time;// 创建时间
	private String pay_time;// 付款时间
	private String supplier_id;// 供应商id
	private String order_type;// 订单类型
	private String commission_type;// 平台商户关系
	/**
	 * The rate is kept exactly as sent, e.g. 0.05 arrives as "0.05"; this class does not interpret
	 * its scale.
	 */
	private String commission_rate;// 抽佣比例
	/**
	 * Follows the same string convention as allowrefund: compare with "0" or "1".
	 */
	private String is_settlement;// 0为未结算 1已结算
	private String is_comment;// 是否评论
	private String cart_display;// 购物车
	/**
	 * address_id and the express fields are copied verbatim and are "" whenever the JSON lacks
	 * them.
	 */
	private String address_id;
	private String express;
	private String express_id;
	private String express_no;
	private String express_time;
	private String confirm_time;
	/**
	 * The cart fields from here to cart_all_origin are opaque strings; if the JSON holds a nested
	 * object or array under one of these keys, optString stores its JSON text rather than a
	 * structure.
	 */
	private String cart;
	private String cart_order_id;
	private String cart_product;
	private String cart_condbuy;
	private String adjustfee;
	private String cart_order_merge;
	private String cart_id;
	private String cart_all_origin;
	private String carriage_fare;
	private String remark;
	/**
	 * activity_id, order_title and order_image are read last in parseJson and follow the same ""
	 * default.
	 */
	private String activity_id;//活动ID
	private String order_title;//代金券标题
	private String order_image;//代金券图片
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPay_id() {
		return pay_id;
	}
	
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	
	public String getBuy_id() {
		return buy_id;
	}
	
	public void setBuy_id(String buy_id) {
		this.buy_id = buy_id;
	}
	
	public String getService() {
		return service;
	}
	
	public void setService(String service) {
		this.service = service;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getGood_id() {
		return good_id;
	}
	
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	
	public String getRegion_id() {
		return region_id;
	}
	
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	
	public String getLandlord_id() {
		return landlord_id;
	}
	
	public void setLandlord_id(String landlord_id) {
		this.landlord_id = landlord_id;
	}
	
	public String getCard_id() {
		return card_id;
	}
	
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	
	/**
	 * Returns the state text as parsed or set; this class does not map it to named states.
	 */
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Returns "0", "1", "" or whatever other text the JSON or a setter supplied; nothing restricts
	 * it to the two documented values.
	 */
	public String getAllowrefund() {
		return allowrefund;
	}
	
	public void setAllowrefund(String allowrefund) {
		this.allowrefund = allowrefund;
	}
	
	public String getQuantity() {
		return quantity;
	}
	
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getMoney() {
		return money;
	}
	
	/**
	 * Setters replace only their own field; changing money does not recompute price or
	 * discount_money.
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	
	public String getDiscount_money() {
		return discount_money;
	}
	
	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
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
	
	public String getPay_time() {
		return pay_time;
	}
	
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	
	public String getSupplier_id() {
		return supplier_id;
	}
	
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	
	public String getOrder_type() {
		return order_type;
	}
	
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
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
	
	public String getCommission_type() {
		return commission_type;
	}
	
	public void setCommission_type(String commission_type) {
		this.commission_type = commission_type;
	}
	
	public String getCommission_rate() {
		return commission_rate;
	}
	
	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}
	
	public String getCart_display() {
		return cart_display;
	}
	
	public void setCart_display(String cart_display) {
		this.cart_display = cart_display;
	}
	
	public String getAddress_id() {
		return address_id;
	}
	
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	
	public String getExpress() {
		return express;
	}
	
	public void setExpress(String express) {
		this.express = express;
	}
	
	public String getExpress_id() {
		return express_id;
	}
	
	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}
	
	public String getExpress_no() {
		return express_no;
	}
	
	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}
	
	public String getExpress_time() {
		return express_time;
	}
	
	public void setExpress_time(String express_time) {
		this.express_time = express_time;
	}
	
	public String getConfirm_time() {
		return confirm_time;
	}
	
	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}
	
	public String getCart() {
		return cart;
	}
	
	public void setCart(String cart) {
		this.cart = cart;
	}
	
	public String getCart_order_id() {
		return cart_order_id;
	}
	
	public void setCart_order_id(String cart_order_id) {
		this.cart_order_id = cart_order_id;
	}
	
	public String getCart_product() {
		return cart_product;
	}
	
	public void setCart_product(String cart_product) {
		this.cart_product = cart_product;
	}
	
	public String getCart_condbuy() {
		return cart_condbuy;
	}
	
	public void setCart_condbuy(String cart_condbuy) {
		this.cart_condbuy = cart_condbuy;
	}
	
	public String getAdjustfee() {
		return adjustfee;
	}
	
	public void setAdjustfee(String adjustfee) {
		this.adjustfee = adjustfee;
	}
	
	public String getCart_order_merge() {
		return cart_order_merge;
	}
	
	public void setCart_order_merge(String cart_order_merge) {
		this.cart_order_merge = cart_order_merge;
	}
	
	public String getCart_id() {
		return cart_id;
	}
	
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	
	public String getCart_all_origin() {
		return cart_all_origin;
	}
	
	public void setCart_all_origin(String cart_all_origin) {
		this.cart_all_origin = cart_all_origin;
	}
	
	public String getCarriage_fare() {
		return carriage_fare;
	}
	
	public void setCarriage_fare(String carriage_fare) {
		this.carriage_fare = carriage_fare;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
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


	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null jsonObj assigns nothing, so earlier values remain, or nulls on a fresh object.
		if(jsonObj != null){
			// optString does not throw here: a missing key yields "", and a number such as {"id":
			// 105} becomes "105".
			id = jsonObj.optString("id", "");
			pay_id = jsonObj.optString("pay_id", "");
			buy_id = jsonObj.optString("buy_id", "");
			service = jsonObj.optString("service", "");
			user_id = jsonObj.optString("user_id", "");
			good_id = jsonObj.optString("good_id", "");
			region_id = jsonObj.optString("region_id", "");
			landlord_id = jsonObj.optString("landlord_id", "");
			card_id = jsonObj.optString("card_id", "");
			state = jsonObj.optString("state", "");
			// Each key is read independently, so a partial JSON object fills only what it has and
			// leaves "" for the rest rather than failing.
			allowrefund = jsonObj.optString("allowrefund", "");
			quantity = jsonObj.optString("quantity", "");
			price = jsonObj.optString("price", "");
			money = jsonObj.optString("money", "");
			discount_money = jsonObj.optString("discount_money", "");
			origin = jsonObj.optString("origin", "");
			create_time = jsonObj.optString("create_time", "");
			pay_time = jsonObj.optString("pay_time", "");
			supplier_id = jsonObj.optString("supplier_id", "");
			order_type = jsonObj.optString("order_type", "");
			commission_type = jsonObj.optString("commission_type", "");
			commission_rate = jsonObj.optString("commission_rate", "");
			is_settlement = jsonObj.optString("is_settlement", "");
			is_comment = jsonObj.optString("is_comment", "");
			cart_display = jsonObj.optString("cart_display", "");
			address_id = jsonObj.optString("address_id", "");
			express = jsonObj.optString("express", "");
			express_id = jsonObj.optString("express_id", "");
			express_no = jsonObj.optString("express_no", "");
			express_time = jsonObj.optString("express_time", "");
			confirm_time = jsonObj.optString("confirm_time", "");
			cart = jsonObj.optString("cart", "");
			cart_order_id = jsonObj.optString("cart_order_id", "");
			cart_product = jsonObj.optString("cart_product", "");
			cart_condbuy = jsonObj.optString("cart_condbuy", "");
			adjustfee = jsonObj.optString("adjustfee", "");
			cart_order_merge = jsonObj.optString("cart_order_merge", "");
			cart_id = jsonObj.optString("cart_id", "");
			cart_all_origin = jsonObj.optString("cart_all_origin", "");
			carriage_fare = jsonObj.optString("carriage_fare", "");
			remark = jsonObj.optString("remark", "");
			activity_id = jsonObj.optString("activity_id", "");
			order_title = jsonObj.optString("order_title", "");
			// order_image is the last key; a new field needs both a declaration and a line here,
			// or it stays null after parsing.
			order_image = jsonObj.optString("order_image", "");
		}
	}
}
