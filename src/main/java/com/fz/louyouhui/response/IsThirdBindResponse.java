/*
 * Parses a reply with a required integer flag and message, then fills the lyIsbind object made in
 * the constructor from "data" when that key holds a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyIsbind;

import org.json.JSONObject;

public class IsThirdBindResponse extends JsonResponse {

	public int flag;
	
	public String msg;

	public LyIsbind lyIsbind;

	public IsThirdBindResponse() {
		this.lyIsbind = new LyIsbind();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject user = obj.optJSONObject("data");
		if (user != null) {
			lyIsbind.parseJson(user);
		}
	}
}
