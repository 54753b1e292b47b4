/*
 * Holds one category record: parseJson copies four string keys from a JSON object into the
 * same-named fields, and the getters and setters expose them afterwards. A null object leaves
 * every field as it was, and a missing key becomes an empty string.
 */
package com.fz.louyouhui.elements;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class LyServe extends BaseElement 
{

	/**
	 * 类别ID
	 */
	private String type_id;
	/**
	 * 类别名称
	 */
	private String type_name;
	/**
	 * 类别排序
	 */
	private String type_order;
	/**
	 * 类别logo
	 */
	private String type_logo;
	
	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_order() {
		return type_order;
	}

	public void setType_order(String type_order) {
		this.type_order = type_order;
	}

	public String getType_logo() {
		return type_logo;
	}

	public void setType_logo(String type_logo) {
		this.type_logo = type_logo;
	}

	/**
	 * Not filled by parseJson, so it stays null until code outside this class assigns a bitmap.
	 */
	public Bitmap drawable;

	@Override
	public void parseJson(JSONObject jsonObj) throws Exception 
	{
		if(jsonObj != null)
		{
			type_id = jsonObj.optString("type_id", "");
			type_name = jsonObj.optString("type_name", "");
			type_order = jsonObj.optString("type_order", "");
			type_logo = jsonObj.optString("type_logo", "");
		}
	}

}
