/*
 * Holds one shop's details as strings plus three child lists, all filled from a JSON object by
 * parseJson. parseJson copies each plain key into its field, using an empty string when the key is
 * missing. It then walks the "commentlist", "goodslist" and "card_list" arrays. For each entry it
 * builds a CommentElement, GoodsList or CardElement, lets that element parse the entry itself, and
 * appends it to the matching list. The getters and setters read or replace fields directly, so a
 * value set before parseJson is overwritten by it.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家详情bean
 */
public class ShopDetailElement extends BaseElement{
	private String supplier_id;
	private String card_num;
	private String comment_average;
	private String Latitude;
	private String Longitude;
	private String discount_end;
	private String discount_start;
	private String comment_count;
	private String long_discount;
	private String supplier_Introduction;
	private String supplier_address;
	private String supplier_enddate;
	private String supplier_stardate;
	private String supplier_phone;
	private String supplier_img;
	private String type_id;//商家类型
	private String parent_id;
	private String supplier_name;
	private String region_id;
	private String billboard_img;
	private String discount_is_open;//是否开启特权
	private String supplier_diy_content;//用户自定义内容
	/**
	 * Each list starts empty, so its getter returns an empty list, not null, until a setter
	 * replaces it. parseJson adds to whichever list is held at that moment.
	 */
	private ArrayList<CommentElement> commentList = new ArrayList<CommentElement>();//留言列表
	private ArrayList<GoodsList> goodsList = new ArrayList<GoodsList>();//商品列表
	private ArrayList<CardElement> cardList = new ArrayList<CardElement>();//现金券列表

	public String getSupplier_diy_content() {
		return supplier_diy_content;
	}

	public void setSupplier_diy_content(String supplier_diy_content) {
		this.supplier_diy_content = supplier_diy_content;
	}

	public String getDiscount_is_open() {
		return discount_is_open;
	}

	public void setDiscount_is_open(String discount_is_open) {
		this.discount_is_open = discount_is_open;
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

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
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

	public String getSupplier_img() {
		return supplier_img;
	}

	public void setSupplier_img(String supplier_img) {
		this.supplier_img = supplier_img;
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

	public String getLong_discount() {
		return long_discount;
	}

	public void setLong_discount(String long_discount) {
		this.long_discount = long_discount;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public String getLongitude() {
		return Longitude;
	}

	/**
	 * The parameter name is lowercase, so the bare name Longitude refers to the field; setLatitude
	 * below works the same way.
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

	public String getComment_average() {
		return comment_average;
	}

	public void setComment_average(String comment_average) {
		this.comment_average = comment_average;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getBillboard_img() {
		return billboard_img;
	}

	public void setBillboard_img(String billboard_img) {
		this.billboard_img = billboard_img;
	}

	/**
	 * Returns the held list itself, so changes the caller makes are seen by this object and by a
	 * later parseJson, which appends to it.
	 */
	public ArrayList<CommentElement> getCommentList() {
		return commentList;
	}

	/**
	 * Replaces the list that parseJson appends to. If null is set here, a later parse that finds
	 * comment entries throws NullPointerException on add.
	 */
	public void setCommentList(ArrayList<CommentElement> commentList) {
		this.commentList = commentList;
	}

	public ArrayList<GoodsList> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<GoodsList> goodsList) {
		this.goodsList = goodsList;
	}

	public ArrayList<CardElement> getCardList() {
		return cardList;
	}

	public void setCardList(ArrayList<CardElement> cardList) {
		this.cardList = cardList;
	}

	/**
	 * A null jsonObj leaves every field and list as it was. Otherwise every plain field is
	 * overwritten: a missing key gives "", and a number such as 4.5 under comment_average is
	 * stored as its text "4.5". Exceptions from a cast or a child parse propagate out, leaving the
	 * fields and entries set so far in place.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			// Keys must match the server's names character for character, including the capitals
			// in "supplier_Introduction", "Longitude" and "Latitude" and the spelling
			// "supplier_stardate".
			supplier_id = jsonObj.optString("supplier_id","");
			region_id = jsonObj.optString("region_id", "");
			supplier_name = jsonObj.optString("supplier_name", "");
			parent_id = jsonObj.optString("parent_id", "");
			type_id = jsonObj.optString("type_id", "");
			supplier_img = jsonObj.optString("supplier_img", "");
			supplier_phone = jsonObj.optString("supplier_phone", "");
			supplier_stardate = jsonObj.optString("supplier_stardate", "");
			supplier_enddate = jsonObj.optString("supplier_enddate", "");
			supplier_address = jsonObj.optString("supplier_address", "");
			supplier_Introduction = jsonObj.optString("supplier_Introduction", "");
			long_discount = jsonObj.optString("long_discount", "");
			comment_count = jsonObj.optString("comment_count", "");
			discount_start = jsonObj.optString("discount_start", "");
			discount_end = jsonObj.optString("discount_end", "");
			Longitude = jsonObj.optString("Longitude", "");
			Latitude = jsonObj.optString("Latitude", "");
			comment_average = jsonObj.optString("comment_average","");
			card_num = jsonObj.optString("card_num","");
			billboard_img = jsonObj.optString("billboard_img","");
			discount_is_open = jsonObj.optString("discount_is_open","");
			supplier_diy_content = jsonObj.optString("supplier_diy_content", "");
			// optJSONArray returns null when the key is absent or holds a non-array, so the loop
			// is skipped and the list keeps its current entries.
			JSONArray jsonArr = jsonObj.optJSONArray("commentlist");
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each entry must be a JSON object. Any other value fails this cast with
					// ClassCastException, which stops the parse with the earlier entries already
					// added.
					JSONObject obj = (JSONObject) jsonArr.get(i);
					CommentElement el = new CommentElement();
					el.parseJson(obj);
					// Entries go after any already held, so parsing twice into one instance
					// repeats them: two comments parsed twice leave four entries.
					commentList.add(el);
				}
			}
			// The key spellings differ: "goodslist" and "commentlist" have no underscore, while
			// "card_list" does.
			JSONArray jsonArr1 = jsonObj.optJSONArray("goodslist");
			if (jsonArr1 != null) {
				for (int i = 0; i < jsonArr1.length(); i++) {
					JSONObject obj = (JSONObject) jsonArr1.get(i);
					GoodsList el = new GoodsList();
					el.parseJson(obj);
					goodsList.add(el);
				}
			}
			JSONArray jsonArr2 = jsonObj.optJSONArray("card_list");
			if(jsonArr2 != null){
				for(int i = 0; i< jsonArr2.length(); i++){
					JSONObject obj = (JSONObject)jsonArr2.get(i);
					CardElement el = new CardElement();
					el.parseJson(obj);
					cardList.add(el);
				}
			}

		}
	}
}
