/*
 * Holds one serializable application record as six string fields, filled by parseJson or through
 * the setters. It shares reg_id and reg_status with IsRegElement but adds building, region, real
 * name and authentication time, and keeps all of them as text.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;

import org.json.JSONObject;

public class LyApply extends BaseElement implements Serializable {
	private String authen_time	;
	private String building_id	;
	private String reg_id		;
	private String region_name	;
	private String user_real_name;
	private String reg_status   ;
	
	public String getAuthen_time() {
		return authen_time;
	}
	public void setAuthen_time(String authen_time) {
		this.authen_time = authen_time;
	}
	public String getBuilding_id() {
		return building_id;
	}
	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}
	public String getReg_id() {
		return reg_id;
	}
	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getUser_real_name() {
		return user_real_name;
	}
	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}
	public String getReg_status() {
		return reg_status;
	}
	public void setReg_status(String reg_status) {
		this.reg_status = reg_status;
	}
	
	/**
	 * Copies the six keys with optString, giving an empty string for any missing key; a null
	 * object returns without changing any field.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){
			authen_time = jsonObj.optString("authen_time", "");
			building_id = jsonObj.optString("building_id", "");
			reg_id = jsonObj.optString("reg_id", "");
			region_name = jsonObj.optString("region_name", "");
			user_real_name = jsonObj.optString("user_real_name", "");
			reg_status = jsonObj.optString("reg_status", "");
		}
	}
}
