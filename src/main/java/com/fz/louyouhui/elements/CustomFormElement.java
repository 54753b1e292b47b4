/*
 * Holds one custom form field definition as five strings, filled by parseJson from a JSON object
 * or through the setters. Unlike CustomFormBean, it carries activity_id and form_field_key and has
 * no option list.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class CustomFormElement extends BaseElement {
	private String activity_id;
	private String form_field_key;
	private String form_field_name;
	private String form_id;
	private String form_type;
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getForm_field_key() {
		return form_field_key;
	}
	public void setForm_field_key(String form_field_key) {
		this.form_field_key = form_field_key;
	}
	public String getForm_field_name() {
		return form_field_name;
	}
	public void setForm_field_name(String form_field_name) {
		this.form_field_name = form_field_name;
	}
	public String getForm_id() {
		return form_id;
	}
	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}
	public String getForm_type() {
		return form_type;
	}
	public void setForm_type(String form_type) {
		this.form_type = form_type;
	}
	/**
	 * Copies the five keys with optString, so an absent key yields an empty string, and a null
	 * object leaves every field as it was.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){
			activity_id = jsonObj.optString("activity_id", "");
			form_field_key = jsonObj.optString("form_field_key", "");
			form_field_name = jsonObj.optString("form_field_name", "");
			form_id = jsonObj.optString("form_id", "");
			form_type = jsonObj.optString("form_type", "");
		}
	}

}
