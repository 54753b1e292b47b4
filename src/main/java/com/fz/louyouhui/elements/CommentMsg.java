/*
 * Holds one comment record as fifteen string fields, set one at a time through the setters or all
 * at once by parseJson from a JSON object. It reads most of the same keys as CommentAct, but adds
 * info_id, supplier_id, to_username, info_title and the two like fields, and has no
 * activity_title. Ids, dates and counts are all kept as text, so any arithmetic or date handling
 * needs parsing first. Nothing here links the fields or checks that they agree.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class CommentMsg extends BaseElement {
	private String comment_id;
	private String info_id;
	private String comment_content;
	private String comment_user;
	private String to_user;
	private String comment_date;
	private String comment_status;
	private String user_nickname;
	private String to_username;
	private String info_title;
	private String user_picture;
	private String activity_id;
	private String supplier_id;
	private String like_status;
	private String like_totalnum;
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getComment_user() {
		return comment_user;
	}
	public void setComment_user(String comment_user) {
		this.comment_user = comment_user;
	}
	public String getTo_user() {
		return to_user;
	}
	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}
	public String getComment_date() {
		return comment_date;
	}
	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}
	public String getComment_status() {
		return comment_status;
	}
	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getUser_picture() {
		return user_picture;
	}
	public void setUser_picture(String user_picture) {
		this.user_picture = user_picture;
	}
	public String getTo_username() {
		return to_username;
	}
	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}
	public String getInfo_title() {
		return info_title;
	}
	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}
	
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	
	/**
	 * like_status and like_totalnum hold whatever text the JSON carried; like_totalnum must be
	 * parsed before it is used as a number, and a missing key leaves it as an empty string, not
	 * zero.
	 */
	public String getLike_status() {
		return like_status;
	}
	public void setLike_status(String like_status) {
		this.like_status = like_status;
	}
	public String getLike_totalnum() {
		return like_totalnum;
	}
	public void setLike_totalnum(String like_totalnum) {
		this.like_totalnum = like_totalnum;
	}
	/**
	 * Reads all fifteen keys with optString, so a missing key gives an empty string and a number
	 * such as 3 is stored as "3". Every field is overwritten on each call, and the order of the
	 * reads does not matter because each key maps to exactly one field.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null object leaves every field untouched, so values from earlier setter calls survive,
		// and a fresh instance keeps nulls.
		if(jsonObj != null){
			comment_id = jsonObj.optString("comment_id", "");
			info_id = jsonObj.optString("info_id", "");
			activity_id = jsonObj.optString("activity_id", "");
			supplier_id = jsonObj.optString("supplier_id", "");
			comment_content = jsonObj.optString("comment_content", "");
			comment_user = jsonObj.optString("comment_user", "");
			to_user = jsonObj.optString("to_user", "");
			comment_date = jsonObj.optString("comment_date", "");
			comment_status = jsonObj.optString("comment_status", "");
			user_nickname = jsonObj.optString("user_nickname", "");
			user_picture = jsonObj.optString("user_picture", "");
			to_username = jsonObj.optString("to_username", "");
			info_title = jsonObj.optString("info_title", "");
			like_status = jsonObj.optString("like_status", "");
			like_totalnum = jsonObj.optString("like_totalnum", "");
		}
	}

}
