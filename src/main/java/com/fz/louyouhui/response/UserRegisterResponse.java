/*
 * Parses a registration reply with a required flag and message, then fills the userEl object made
 * in the constructor from "data" when it is a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.UserElement;

import org.json.JSONObject;

public class UserRegisterResponse extends JsonResponse {

	public int flag;

	public String msg;

	public UserElement userEl;

	public UserRegisterResponse() {
		this.userEl = new UserElement();
	}

	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject user = obj.optJSONObject("data");
		if (user != null) {
			userEl.parseJson(user);
		}
	}

}
