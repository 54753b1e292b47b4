/*
 * Holds one comment record as ten string fields, filled either one at a time through the setters
 * or all at once by parseJson from a JSON object. Every value, including the ids and the date, is
 * kept as text, so callers must parse numbers or dates themselves. Nothing here checks the values
 * or keeps them consistent with each other.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class CommentAct extends BaseElement {
	private String comment_id;
	private String activity_id;
	private String comment_content;
	private String to_user;
	private String comment_user;
	private String comment_date;
	private String comment_status;
	private String user_nickname;
	private String activity_title;
	/**用户头像*/
	private String user_picture;
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getTo_user() {
		return to_user;
	}
	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}
	public String getComment_user() {
		return comment_user;
	}
	public void setComment_user(String comment_user) {
		this.comment_user = comment_user;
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
	public String getActivity_title() {
		return activity_title;
	}
	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}
	
	
	/**
	 * Copies each of the ten keys into its field with optString, so a missing key becomes an empty
	 * string and a numeric value such as 12 arrives as "12". Each call overwrites every field,
	 * replacing anything set earlier through the setters.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null object returns at once and leaves all fields unchanged, which for a fresh
		// instance means they stay null, so getters can still return null after parsing.
		if(jsonObj != null){
			comment_id = jsonObj.optString("comment_id", "");
			activity_id = jsonObj.optString("activity_id", "");
			comment_content = jsonObj.optString("comment_content", "");
			to_user = jsonObj.optString("to_user", "");
			comment_user = jsonObj.optString("comment_user", "");
			comment_date = jsonObj.optString("comment_date", "");
			comment_status = jsonObj.optString("comment_status", "");
			user_nickname = jsonObj.optString("user_nickname", "");
			user_picture = jsonObj.optString("user_picture", "");
			activity_title = jsonObj.optString("activity_title", "");
		}
	}

}
