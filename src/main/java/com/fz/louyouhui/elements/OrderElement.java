/*
 * Holds one order record as plain strings that parseJson fills from a JSONObject, each readable
 * and writable through its own getter and setter pair. Every field is copied from the JSON key of
 * the same name, and all of them stay text: amounts, counts, times and flags are neither converted
 * nor checked. No field depends on another, and there is no shared state beyond the instance.
 * Getters return null until parseJson or the matching setter has run.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class OrderElement extends BaseElement{
	

	/**
	 * Identifiers are kept as opaque text; an id that arrives as the JSON number 1024 is stored as
	 * "1024" by optString.
	 */
	private String id;
	private String pay_id;
	private String buy_id;
	
	private String service;
	private String user_id;
	private String goods_id;
	private String region_id;
	
	private String landlord_id;
	private String card_id;
	private String state;
	private String allowrefund;
	private String quantity;
	
	/**
	 * Money-like values stay strings, so arithmetic needs parsing first; a missing key leaves "",
	 * and Double.parseDouble("") throws NumberFormatException, so check isEmpty before converting.
	 */
	private String price;
	private String money;
	private String discount_money;
	private String origin;

	/**
	 * Time values are stored exactly as received with no date parsing, so any ordering or
	 * formatting must be done by the caller after conversion.
	 */
	private String create_time;
	private String pay_time;
	private String supplier_id;
	private String order_type;
	private String commission_type;

	private String commission_rate;
	/**
	 * Flags are text rather than booleans: JSON true becomes "true" and JSON 1 becomes "1", so
	 * comparisons must match the exact form the JSON used.
	 */
	private String is_settlement;
	private String is_comment;
	private String cart_display;
	private String address_id;
	private String express;
	private String express_id;
	private String express_no;
	private String express_time;
	private String confirm_time;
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
	private String activity_id;
	private String order_title;
	private String order_image;
	
	
	
	/**
	 * Assigns every field on each call, because optString with a "" fallback always returns a
	 * value; a key missing from jsonObj therefore resets that field to "" even if a setter changed
	 * it earlier. The throws clause matches the overridden method, since an override may not
	 * declare broader checked exceptions, but the body throws nothing checked itself.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null argument returns without touching any field, so no NullPointerException occurs
		// and a fresh instance keeps null everywhere.
		if(jsonObj != null)
		{
			id = jsonObj.optString("id","");
			pay_id = jsonObj.optString("pay_id","");
			buy_id = jsonObj.optString("buy_id","");
			
			service = jsonObj.optString("service","");
			user_id = jsonObj.optString("user_id","");
			goods_id = jsonObj.optString("goods_id","");
			region_id = jsonObj.optString("region_id","");
			
			landlord_id = jsonObj.optString("landlord_id","");
			card_id = jsonObj.optString("card_id","");
			state = jsonObj.optString("state","");
			allowrefund = jsonObj.optString("allowrefund","");
			quantity = jsonObj.optString("quantity","");

			price = jsonObj.optString("price","");
			money = jsonObj.optString("money","");
			discount_money = jsonObj.optString("discount_money","");
			origin = jsonObj.optString("origin","");
			
			create_time = jsonObj.optString("create_time","");
			pay_time = jsonObj.optString("pay_time","");
			supplier_id = jsonObj.optString("supplier_id","");
			order_type = jsonObj.optString("order_type","");
			commission_type = jsonObj.optString("commission_type","");
			
			commission_rate = jsonObj.optString("commission_rate","");
			is_settlement = jsonObj.optString("is_settlement","");
			is_comment = jsonObj.optString("is_comment","");
			cart_display = jsonObj.optString("cart_display","");
			address_id = jsonObj.optString("address_id","");
			express = jsonObj.optString("express","");
			express_id = jsonObj.optString("express_id","");
			express_no = jsonObj.optString("express_no","");
			express_time = jsonObj.optString("express_time","");
			confirm_time = jsonObj.optString("confirm_time","");
			// cart and the cart_* keys are read like the others; if one holds a nested JSON object
			// or array, optString yields its JSON text, which a caller must parse again to use.
			cart = jsonObj.optString("cart","");
			
			cart_order_id = jsonObj.optString("cart_order_id","");
			cart_product = jsonObj.optString("cart_product","");
			cart_condbuy = jsonObj.optString("cart_condbuy","");
			adjustfee = jsonObj.optString("adjustfee","");
			cart_order_merge = jsonObj.optString("cart_order_merge","");
		
			cart_id = jsonObj.optString("cart_id","");
			cart_all_origin = jsonObj.optString("cart_all_origin","");
			carriage_fare = jsonObj.optString("carriage_fare","");
			remark = jsonObj.optString("remark","");
			activity_id = jsonObj.optString("activity_id","");
			order_title = jsonObj.optString("order_title","");
			order_image = jsonObj.optString("order_image","");

		}
	}


	/**
	 * Plain accessors with no validation or conversion; each simply reads or replaces the field
	 * parseJson fills from the matching key.
	 */
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPay_id() {
		return pay_id;
	}


	/**
	 * Setters store the argument as given, including null, so a value set this way differs from
	 * the "" default parseJson uses for a missing key.
	 */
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


	public String getGoods_id() {
		return goods_id;
	}


	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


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


	/**
	 * After setOrder_image(null), getOrder_image returns null, unlike the "" that parseJson leaves
	 * when order_image is absent.
	 */
	public void setOrder_image(String order_image) {
		this.order_image = order_image;
	}

}
