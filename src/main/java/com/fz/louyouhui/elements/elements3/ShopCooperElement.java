/*
 * Holds a shop record returned by the server, all as strings: account amounts, login and payment
 * fields, company and location data, commission and discount settings, and dates. parseJson fills
 * every field from the JSON key of the same name, with an empty-string fallback. The getter and
 * setter pairs then read or replace single fields. Because parseJson assigns every field, it
 * replaces values set earlier through setters, so setter calls meant to last must come after it.
 * Unlike ShopDetailElement, it reads no nested lists.
 */
package com.fz.louyouhui.elements.elements3;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/**
 * 商家合作接口返回bean
 */
public class ShopCooperElement extends BaseElement {
	private String supplier_id;//商家id
	/**
	 * Money, fee and rate fields stay as the server's text and are never parsed into numbers here.
	 * Callers converting them must handle "", which is what an absent key produces.
	 */
	private String supplier_money;//商家账户
	private String deposit_money;//商家押金
	private String deliver_fee;//订货时配送费
	private String login_phone;//登录用户名
	private String login_pass;//登录密码
	private String pay_pass;//支付密码
	private String login_session;//sessionID
	private String parent_id;//加盟的分店id
	private String city_id;//商家登录用户所在的城市id
	private String district_id;//商家登陆用户所在地区id
	private String region_id;//商家所在
	/**
	 * Read from its own key, separate from region_id, and kept whole with no splitting into
	 * separate ids.
	 */
	private String region_ids;//商家所在城市组
	private String type_id;//商家所属类别
	private String supplier_name;//商家名称
	private String company_name;//公司名称
	private String company_position;//公司职位
	private String company_address;//公司地址
	private String company_phone;//公司电话
	private String supplier_master;//店长/联系人姓名
	private String supplier_img;//商家logo
	private String authorization_image;//授权图片
	/**
	 * Coordinates are kept as strings here, whereas SupplierElement parses the same keys into
	 * doubles, so convert them before doing arithmetic.
	 */
	private String Longitude;//商家经度
	private String Latitude;//商家纬度
	private String supplier_phone;//商家联系电话
	private String supplier_stardate;//商家有效期起始日期
	private String supplier_enddate;//商家有效期终止日期
	private String supplier_address;//商家店面地址
	private String supplier_Introduction;//商家简介
	private String submit_user;//提交人姓名
	private String supplier_status;//商家状态
	/**
	 * These flags stay as text with no boolean conversion, so callers must compare them against
	 * the server's own values.
	 */
	private String is_ad;//是否打广告
	private String is_cooperation;//是否合作过
	private String is_quality;//是否优质
	private String commission_type;//分佣方式
	private String commission_rate;//分佣比率
	private String long_discount;//折扣
	private String discount_start;//折扣有效期开始日期
	private String discount_end;//折扣有效期结束日期
	private String create_date;//创建时间
	private String expire_time;//过期时间
	private String type_name;//分类名称
	private String distribution_state;//配送状态
	private String distribution_date;//配送时间
	private String sort_id;//分类id
	private String billboard_img;

	/**
	 * A null jsonObj changes nothing, so a field never parsed or set stays null. With a non-null
	 * object every field ends up non-null: a missing key yields "", and a numeric value such as
	 * 0.15 under commission_rate is stored as the text "0.15".
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){
			// The assignments do not depend on each other. Adding a field needs only a
			// declaration, a line here with the exact key, and its accessors.
			supplier_id = jsonObj.optString("supplier_id", "");
			supplier_money = jsonObj.optString("supplier_money", "");
			deposit_money = jsonObj.optString("deposit_money", "");
			deliver_fee = jsonObj.optString("deliver_fee", "");
			login_phone = jsonObj.optString("login_phone", "");
			login_pass = jsonObj.optString("login_pass", "");
			pay_pass = jsonObj.optString("pay_pass", "");
			login_session = jsonObj.optString("login_session", "");
			parent_id = jsonObj.optString("parent_id", "");
			city_id = jsonObj.optString("city_id", "");
			district_id = jsonObj.optString("district_id", "");
			region_id = jsonObj.optString("region_id", "");
			region_ids = jsonObj.optString("region_ids", "");
			type_id = jsonObj.optString("type_id", "");
			supplier_name = jsonObj.optString("supplier_name", "");
			company_name = jsonObj.optString("company_name", "");
			company_position = jsonObj.optString("company_position", "");
			company_address = jsonObj.optString("company_address", "");
			company_phone = jsonObj.optString("company_phone", "");
			supplier_master = jsonObj.optString("supplier_master", "");
			supplier_img = jsonObj.optString("supplier_img", "");
			authorization_image = jsonObj.optString("authorization_image", "");
			// The keys "Longitude" and "Latitude" start with a capital, and JSON lookup is
			// case-sensitive, so a lowercase key from the server would leave these as "".
			Longitude = jsonObj.optString("Longitude", "");
			Latitude = jsonObj.optString("Latitude", "");
			supplier_phone = jsonObj.optString("supplier_phone", "");
			// "supplier_stardate" is matched character for character; changing its spelling here
			// without the server changing too would leave the field as "". The same holds for
			// "supplier_Introduction" below.
			supplier_stardate = jsonObj.optString("supplier_stardate", "");
			supplier_enddate = jsonObj.optString("supplier_enddate", "");
			supplier_address = jsonObj.optString("supplier_address", "");
			supplier_Introduction = jsonObj.optString("supplier_Introduction", "");
			submit_user = jsonObj.optString("submit_user", "");
			supplier_status = jsonObj.optString("supplier_status", "");
			is_ad = jsonObj.optString("is_ad", "");
			is_cooperation = jsonObj.optString("is_cooperation", "");
			is_quality = jsonObj.optString("is_quality", "");
			commission_type = jsonObj.optString("commission_type", "");
			commission_rate = jsonObj.optString("commission_rate", "");
			long_discount = jsonObj.optString("long_discount", "");
			discount_start = jsonObj.optString("discount_start", "");
			discount_end = jsonObj.optString("discount_end", "");
			create_date = jsonObj.optString("create_date", "");
			expire_time = jsonObj.optString("expire_time", "");
			type_name = jsonObj.optString("type_name", "");
			distribution_state = jsonObj.optString("distribution_state", "");
			distribution_date = jsonObj.optString("distribution_date", "");
			sort_id = jsonObj.optString("sort_id", "");
			billboard_img = jsonObj.optString("billboard_img", "");
		}
	}

	/**
	 * Each getter returns the field as held: null before any parse or set, otherwise the parsed or
	 * set string.
	 */
	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplier_money() {
		return supplier_money;
	}

	public void setSupplier_money(String supplier_money) {
		this.supplier_money = supplier_money;
	}

	public String getDeposit_money() {
		return deposit_money;
	}

	public void setDeposit_money(String deposit_money) {
		this.deposit_money = deposit_money;
	}

	public String getDeliver_fee() {
		return deliver_fee;
	}

	public void setDeliver_fee(String deliver_fee) {
		this.deliver_fee = deliver_fee;
	}

	public String getLogin_phone() {
		return login_phone;
	}

	public void setLogin_phone(String login_phone) {
		this.login_phone = login_phone;
	}

	public String getLogin_pass() {
		return login_pass;
	}

	public void setLogin_pass(String login_pass) {
		this.login_pass = login_pass;
	}

	public String getPay_pass() {
		return pay_pass;
	}

	public void setPay_pass(String pay_pass) {
		this.pay_pass = pay_pass;
	}

	/**
	 * Returned as received under "login_session". Nothing here refreshes or clears it except a
	 * setter or another parse.
	 */
	public String getLogin_session() {
		return login_session;
	}

	public void setLogin_session(String login_session) {
		this.login_session = login_session;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_ids() {
		return region_ids;
	}

	public void setRegion_ids(String region_ids) {
		this.region_ids = region_ids;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_position() {
		return company_position;
	}

	public void setCompany_position(String company_position) {
		this.company_position = company_position;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getCompany_phone() {
		return company_phone;
	}

	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}

	public String getSupplier_master() {
		return supplier_master;
	}

	public void setSupplier_master(String supplier_master) {
		this.supplier_master = supplier_master;
	}

	public String getSupplier_img() {
		return supplier_img;
	}

	public void setSupplier_img(String supplier_img) {
		this.supplier_img = supplier_img;
	}

	public String getAuthorization_image() {
		return authorization_image;
	}

	public void setAuthorization_image(String authorization_image) {
		this.authorization_image = authorization_image;
	}

	public String getLongitude() {
		return Longitude;
	}

	/**
	 * The parameter shares the field's name, so "this." is needed. Without it the assignment would
	 * write the parameter to itself and leave the field unchanged.
	 */
	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	/**
	 * As in setLongitude, "this." selects the field over the parameter of the same name.
	 */
	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}

	public String getSupplier_phone() {
		return supplier_phone;
	}

	public void setSupplier_phone(String supplier_phone) {
		this.supplier_phone = supplier_phone;
	}

	public String getSupplier_stardate() {
		return supplier_stardate;
	}

	public void setSupplier_stardate(String supplier_stardate) {
		this.supplier_stardate = supplier_stardate;
	}

	public String getSupplier_enddate() {
		return supplier_enddate;
	}

	public void setSupplier_enddate(String supplier_enddate) {
		this.supplier_enddate = supplier_enddate;
	}

	public String getSupplier_address() {
		return supplier_address;
	}

	public void setSupplier_address(String supplier_address) {
		this.supplier_address = supplier_address;
	}

	public String getSupplier_Introduction() {
		return supplier_Introduction;
	}

	public void setSupplier_Introduction(String supplier_Introduction) {
		this.supplier_Introduction = supplier_Introduction;
	}

	public String getSubmit_user() {
		return submit_user;
	}

	public void setSubmit_user(String submit_user) {
		this.submit_user = submit_user;
	}

	public String getSupplier_status() {
		return supplier_status;
	}

	public void setSupplier_status(String supplier_status) {
		this.supplier_status = supplier_status;
	}

	public String getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(String is_ad) {
		this.is_ad = is_ad;
	}

	public String getIs_cooperation() {
		return is_cooperation;
	}

	public void setIs_cooperation(String is_cooperation) {
		this.is_cooperation = is_cooperation;
	}

	public String getIs_quality() {
		return is_quality;
	}

	public void setIs_quality(String is_quality) {
		this.is_quality = is_quality;
	}

	public String getCommission_type() {
		return commission_type;
	}

	public void setCommission_type(String commission_type) {
		this.commission_type = commission_type;
	}

	/**
	 * Returned exactly as received; this class does not check that the rate is numeric or within
	 * any range.
	 */
	public String getCommission_rate() {
		return commission_rate;
	}

	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}

	public String getLong_discount() {
		return long_discount;
	}

	public void setLong_discount(String long_discount) {
		this.long_discount = long_discount;
	}

	public String getDiscount_start() {
		return discount_start;
	}

	public void setDiscount_start(String discount_start) {
		this.discount_start = discount_start;
	}

	public String getDiscount_end() {
		return discount_end;
	}

	public void setDiscount_end(String discount_end) {
		this.discount_end = discount_end;
	}

	/**
	 * Date and time fields are kept as the server's text with no parsing or format check, so
	 * callers must convert them before comparing.
	 */
	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getDistribution_state() {
		return distribution_state;
	}

	public void setDistribution_state(String distribution_state) {
		this.distribution_state = distribution_state;
	}

	public String getDistribution_date() {
		return distribution_date;
	}

	public void setDistribution_date(String distribution_date) {
		this.distribution_date = distribution_date;
	}

	/**
	 * Read from "sort_id" independently of type_id; this class keeps no link between the two.
	 */
	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getBillboard_img() {
		return billboard_img;
	}

	/**
	 * Like every setter, this only replaces the field. A later parseJson overwrites it again, with
	 * "" if the key is absent.
	 */
	public void setBillboard_img(String billboard_img) {
		this.billboard_img = billboard_img;
	}
}
