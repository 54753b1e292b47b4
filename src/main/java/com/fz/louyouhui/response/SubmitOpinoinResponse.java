/*
 * Reads the required integer flag and message of a reply; getInt or getString throws if either key
 * is missing.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class SubmitOpinoinResponse extends JsonResponse {

	public int flag;

	public String msg;


	public SubmitOpinoinResponse() {
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		obj.optJSONObject("data");
	}
}
