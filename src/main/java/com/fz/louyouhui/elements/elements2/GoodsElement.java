/*
 * Holds one goods listing decoded from a JSON object, with every value kept as text. A caller
 * creates the object, calls parseJson with a JSONObject, and then reads the values through the
 * getters. The setters let other code overwrite single values afterwards. parseJson copies each of
 * the 48 keys into the field of the same name and uses the empty string when a key is absent. As a
 * result, prices, counts, coordinates and times all reach callers as strings that they convert
 * themselves.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/**
 * Subclass of BaseElement whose only behaviour beyond plain accessors is the parseJson override
 * below. Instances keep no state other than the 48 string fields, and no field depends on another.
 */
public class GoodsElement extends BaseElement{
	private String id;//ID
	private String user_id;//用户ID
	private String title;//标题
	private String summary;//简介
	private String region_id;//地区ID
	/**
	 * The field and its JSON key both start with a capital letter. JSONObject key lookup is
	 * case-sensitive, so an object that carries only a lower-case "longitude" leaves this field as
	 * the empty string after parsing.
	 */
	private String Longitude;//经度
	private String Latitude;//纬度
	private String city_ids;//通用地区ID
	private String parent_id;//父类ID
	private String type_id;//子类ID
	/**
	 * Filled from the "supplier_id" key like the other identifiers and kept as a string, so an id
	 * sent as the number 42 is stored as "42".
	 */
	private String supplier_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getLongitude() {
		return Longitude;
	}

	/**
	 * No this. prefix is needed here because the parameter name differs in case from the field, so
	 * the two names do not clash.
	 */
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getCity_ids() {
		return city_ids;
	}

	public void setCity_ids(String city_ids) {
		this.city_ids = city_ids;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	/**
	 * Returns the text read from the "system" key, or the empty string if the last parsed object
	 * lacked that key. The value is null until a non-null object has been parsed or a value has
	 * been set.
	 */
	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	/**
	 * Prices are text. A JSON number 9.9 arrives as "9.9" and an absent key as "". A caller must
	 * handle the empty string before calling Double.parseDouble, which throws
	 * NumberFormatException on it.
	 */
	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getTeam_price() {
		return team_price;
	}

	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCondbuy() {
		return condbuy;
	}

	public void setCondbuy(String condbuy) {
		this.condbuy = condbuy;
	}

	/**
	 * Counts are text as well, so comparing them as strings gives wrong answers:
	 * "10".compareTo("9") is negative. Parse them to integers before checking any limit against
	 * them.
	 */
	public String getPer_number() {
		return per_number;
	}

	public void setPer_number(String per_number) {
		this.per_number = per_number;
	}

	public String getPermin_number() {
		return permin_number;
	}

	public void setPermin_number(String permin_number) {
		this.permin_number = permin_number;
	}

	public String getMin_number() {
		return min_number;
	}

	public void setMin_number(String min_number) {
		this.min_number = min_number;
	}

	public String getMax_number() {
		return max_number;
	}

	public void setMax_number(String max_number) {
		this.max_number = max_number;
	}

	public String getNow_number() {
		return now_number;
	}

	public void setNow_number(String now_number) {
		this.now_number = now_number;
	}

	public String getPre_number() {
		return pre_number;
	}

	public void setPre_number(String pre_number) {
		this.pre_number = pre_number;
	}

	public String getAllowrefund() {
		return allowrefund;
	}

	public void setAllowrefund(String allowrefund) {
		this.allowrefund = allowrefund;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getFarefree() {
		return farefree;
	}

	public void setFarefree(String farefree) {
		this.farefree = farefree;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	/**
	 * The state is returned exactly as stored. Nothing in this class maps it to named states or
	 * checks its range.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBuyonce() {
		return buyonce;
	}

	public void setBuyonce(String buyonce) {
		this.buyonce = buyonce;
	}

	public String getTeam_type() {
		return team_type;
	}

	public void setTeam_type(String team_type) {
		this.team_type = team_type;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	/**
	 * Times are kept as the text that was parsed, with no parsing, validation or time-zone
	 * handling in this class.
	 */
	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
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

	public String getReach_time() {
		return reach_time;
	}

	public void setReach_time(String reach_time) {
		this.reach_time = reach_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}

	public String getSupplier_phone() {
		return supplier_phone;
	}

	public void setSupplier_phone(String supplier_phone) {
		this.supplier_phone = supplier_phone;
	}

	public String getSupplier_img() {
		return supplier_img;
	}

	public void setSupplier_img(String supplier_img) {
		this.supplier_img = supplier_img;
	}

	/**
	 * These fields follow the accessors. Java allows declarations anywhere in a class body, and
	 * because none has an initializer, their position changes nothing at run time.
	 */
	private String system;//系统商品
	private String discount_price;//优惠价
	private String team_price;//团购价
	private String market_price;//市场价
	/**
	 * Filled from the "product" key and returned unchanged by getProduct.
	 */
	private String product;
	private String condbuy;//满就购
	private String per_number;//每人限购数量
	private String permin_number;//每人最小限购数量
	private String min_number;//最小限购数量
	private String max_number;//最大限购数量
	private String now_number;//当前数量
	private String pre_number;//预设数量
	private String allowrefund;//是否支持退款
	private String image;//产品图片
	private String mobile;//咨询手机
	private String credit;//兑换积分
	private String card;//会员卡打折
	private String fare;//邮费
	private String farefree;//满就包邮
	private String bonus;//红包
	private String address;//地址
	private String detail;//详情
	private String notice;//须知
	private String express;//物流
	private String delivery;//送达时间说明
	private String state;//状态
	private String buyonce;//限购
	private String team_type;//团购分类
	private String sort_order;//排序值
	private String expire_time;//到期时间
	private String begin_time;//活动开始时间
	private String end_time;//活动结束时间
	private String reach_time;//送达时间
	private String close_time;//关闭时间
	private String is_discount;//是否有优惠
	private String supplier_phone;//商家的电话
	private String supplier_img;//商家的图片


	/**
	 * 解析json数据
	 * @param jsonObj json对象
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {

		// A null argument is ignored without error. Every field keeps its previous value, which is
		// null on a fresh instance.
		if (jsonObj != null) {
			// optString with an empty-string fallback returns "" when the key is absent and
			// otherwise the value's string form, so after this block no field is null. Each line
			// overwrites the previous value, so reusing one instance for a second JSON object
			// replaces every field rather than merging.
			id = jsonObj.optString("id", "");
			user_id = jsonObj.optString("user_id", "");
			title = jsonObj.optString("title", "");
			summary = jsonObj.optString("summary", "");
			region_id = jsonObj.optString("region_id", "");
			// The key is looked up with a capital L, exactly as written here, because JSONObject
			// keys are matched case-sensitively.
			Longitude = jsonObj.optString("Longitude", "");
			Latitude = jsonObj.optString("Latitude", "");
			city_ids = jsonObj.optString("city_ids", "");
			parent_id = jsonObj.optString("parent_id", "");
			type_id = jsonObj.optString("type_id", "");
			supplier_id = jsonObj.optString("supplier_id", "");
			system = jsonObj.optString("system", "");
			discount_price = jsonObj.optString("discount_price", "");
			team_price = jsonObj.optString("team_price", "");
			market_price = jsonObj.optString("market_price", "");
			product = jsonObj.optString("product", "");
			condbuy = jsonObj.optString("condbuy", "");
			per_number = jsonObj.optString("per_number", "");
			permin_number = jsonObj.optString("permin_number", "");
			min_number = jsonObj.optString("min_number", "");
			max_number = jsonObj.optString("max_number", "");
			now_number = jsonObj.optString("now_number", "");
			pre_number = jsonObj.optString("pre_number", "");
			allowrefund = jsonObj.optString("allowrefund", "");
			// The image value is stored as whatever string was parsed; nothing here checks its
			// form or loads it.
			image = jsonObj.optString("image", "");
			mobile = jsonObj.optString("mobile", "");
			credit = jsonObj.optString("credit", "");
			card = jsonObj.optString("card", "");
			fare = jsonObj.optString("fare", "");
			farefree = jsonObj.optString("farefree", "");
			bonus = jsonObj.optString("bonus", "");
			address = jsonObj.optString("address", "");
			detail = jsonObj.optString("detail", "");
			notice = jsonObj.optString("notice", "");
			express = jsonObj.optString("express", "");
			delivery = jsonObj.optString("delivery", "");
			state = jsonObj.optString("state", "");
			buyonce = jsonObj.optString("buyonce", "");
			team_type = jsonObj.optString("team_type", "");
			sort_order = jsonObj.optString("sort_order", "");
			expire_time = jsonObj.optString("expire_time", "");
			begin_time = jsonObj.optString("begin_time", "");
			end_time = jsonObj.optString("end_time", "");
			reach_time = jsonObj.optString("reach_time", "");
			close_time = jsonObj.optString("close_time", "");
			is_discount = jsonObj.optString("is_discount", "");
			supplier_phone = jsonObj.optString("supplier_phone", "");
			// The last of the 48 assignments. A new field needs its own line here with its key, or
			// it stays null after parsing.
			supplier_img = jsonObj.optString("supplier_img", "");
		}
	}
}
