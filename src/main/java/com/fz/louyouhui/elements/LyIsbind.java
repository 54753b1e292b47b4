/*
 * Holds three string flags for QQ, Weibo and WeChat account binding, filled by parseJson or
 * through the setters.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class LyIsbind extends BaseElement {
	private String isbindqq			;
	private String isbindweibo		;
	private String isbindweixin		;
	public String getIsbindqq() {
		return isbindqq;
	}
	public void setIsbindqq(String isbindqq) {
		this.isbindqq = isbindqq;
	}
	public String getIsbindweixin() {
		return isbindweixin;
	}
	public void setIsbindweixin(String isbindweixin) {
		this.isbindweixin = isbindweixin;
	}
	public String getIsbindweibo() {
		return isbindweibo;
	}
	public void setIsbindweibo(String isbindweibo) {
		this.isbindweibo = isbindweibo;
	}
	/**
	 * Reads the three keys with optString, so missing keys become empty strings; a null object
	 * changes nothing.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){
			isbindqq = jsonObj.optString("isbindqq", "");
			isbindweixin = jsonObj.optString("isbindweixin", "");
			isbindweibo = jsonObj.optString("isbindweibo", "");
		}		
	}
	
	
}
