/*
 * Carries a small status-and-identity record parsed from a JSONObject through the parseJson
 * override, with a getter and setter for each value. Each field is filled from the JSON key
 * spelled exactly like the field name, and everything is kept as a string with no checks or
 * conversion.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class Realstatus extends BaseElement {

	/**
	 * All values are text, including the status codes and landMemberCount, so a count arrives as,
	 * for example, "3" and must be parsed before any arithmetic.
	 */
	private String real_status;
	private String authen_status;
	private String real_name;
	private String real_card;
	private String real_phone;
	private String real_address;
	private String region_name;
	private String landMemberCount;
	private String landName;
	
	


	public String getReal_status() {
		return real_status;
	}


	public void setReal_status(String real_status) {
		this.real_status = real_status;
	}


	public String getAuthen_status() {
		return authen_status;
	}


	public void setAuthen_status(String authen_status) {
		this.authen_status = authen_status;
	}


	public String getReal_name() {
		return real_name;
	}


	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}


	public String getReal_card() {
		return real_card;
	}


	public void setReal_card(String real_card) {
		this.real_card = real_card;
	}


	public String getReal_phone() {
		return real_phone;
	}


	public void setReal_phone(String real_phone) {
		this.real_phone = real_phone;
	}


	public String getReal_address() {
		return real_address;
	}


	public void setReal_address(String real_address) {
		this.real_address = real_address;
	}

	


	public String getLandMemberCount() {
		return landMemberCount;
	}


	public void setLandMemberCount(String landMemberCount) {
		this.landMemberCount = landMemberCount;
	}


	public String getRegion_name() {
		return region_name;
	}


	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}


	public String getLandName() {
		return landName;
	}


	public void setLandName(String landName) {
		this.landName = landName;
	}


	/**
	 * Overwrites all nine fields on every non-null call, turning absent keys into ""; a null
	 * argument leaves the previous values, which are null on a fresh instance.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null)
		{
			this.real_status = jsonObj.optString("real_status","");
			this.authen_status = jsonObj.optString("authen_status","");
			this.real_name = jsonObj.optString("real_name","");
			this.real_card = jsonObj.optString("real_card","");
			this.real_phone = jsonObj.optString("real_phone","");
			this.real_address = jsonObj.optString("real_address","");
			this.region_name = jsonObj.optString("region_name","");
			// These two keys are camelCase while the rest are snake_case; each lookup must match
			// the JSON exactly, because a wrong spelling silently yields "".
			this.landName = jsonObj.optString("landName","");
			this.landMemberCount = jsonObj.optString("landMemberCount","");
		}
	}

}
