/*
 * Parses a reply with a required integer flag and message, then fills the lyApply object made in
 * the constructor from "data" when that key holds a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyApply;

import org.json.JSONObject;

public class LApplyStatusResponse extends JsonResponse {

	public int flag;
	
	public String msg;

	public LyApply lyApply;

	public LApplyStatusResponse() {
		this.lyApply = new LyApply();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject user = obj.optJSONObject("data");
		if (user != null) {
			lyApply.parseJson(user);
		}
	}
}
