/*
 * Holds one registration record as ten string fields, filled by parseJson from a JSON object or
 * through the setters. Besides the registration's own id, status and date, it carries the linked
 * user, order and activity ids and an order_state value, all as text. Only these getters, setters
 * and parseJson touch the fields, so values are exactly what the JSON or the last setter call
 * supplied.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class IsRegElement extends BaseElement {
	private String reg_id				;
	private String user_id				;
	private String order_id				;
	private String activity_id			;
	private String user_name			;
	private String user_phone			;
	private String reg_status			;
	private String is_ticket			;
	private String reg_date				;
	private String order_state			;
	
	
	
	/**
	 * Reads the ten keys with optString, so a key missing from the JSON leaves its field as an
	 * empty string, and numeric ids such as 42 are stored as "42". Each call replaces every field.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// On a null object nothing is assigned, so fields keep earlier values or stay null on a
		// fresh instance.
		if(jsonObj != null){
			reg_id = jsonObj.optString("reg_id", "");
			user_id = jsonObj.optString("user_id", "");
			order_id = jsonObj.optString("order_id", "");
			activity_id = jsonObj.optString("activity_id", "");
			user_name = jsonObj.optString("user_name", "");
			user_phone = jsonObj.optString("user_phone", "");
			reg_status = jsonObj.optString("reg_status", "");
			is_ticket = jsonObj.optString("is_ticket", "");
			reg_date = jsonObj.optString("reg_date", "");
			order_state = jsonObj.optString("order_state", "");
		}
	}

	public String getReg_id() {
		return reg_id;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getReg_status() {
		return reg_status;
	}

	public void setReg_status(String reg_status) {
		this.reg_status = reg_status;
	}

	public String getIs_ticket() {
		return is_ticket;
	}

	public void setIs_ticket(String is_ticket) {
		this.is_ticket = is_ticket;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	
}
