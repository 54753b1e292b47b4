/*
 * Parses a reply with a required flag and message, then fills the lySupplierDetailEl object made
 * in the constructor from "data" when that key holds a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LySupplierDetail;

import org.json.JSONObject;

public class SupplierInfoResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public LySupplierDetail lySupplierDetailEl;

	public SupplierInfoResponse() {
		this.lySupplierDetailEl = new LySupplierDetail();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject user = obj.optJSONObject("data");
		if (user != null) {
			lySupplierDetailEl.parseJson(user);
		}
	}
}
