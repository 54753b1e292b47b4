/*
 * Parses a login reply with a required flag and message, prints both, then fills the userEl object
 * made in the constructor from "data" when it is a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.UserElement;

import org.json.JSONObject;

public class UserLoginResponse extends JsonResponse {

	public int flag;

	public String msg;

	public UserElement userEl;

	public UserLoginResponse() {
		this.userEl = new UserElement();
	}

	@Override
	public void parserJson(JSONObject obj) throws Exception {
	flag = obj.getInt("flag");
	msg = obj.getString("msg");
	System.out.println("flag:"+flag+"msg:"+msg);
	JSONObject user = obj.optJSONObject("data");
	if (user != null) {
		userEl.parseJson(user);
	}
	}
}
