/*
 * Reads flag and msg, then fills the preallocated UserElement from the data object if it exists.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.UserElement;

import org.json.JSONObject;

public class FindCodeResponse extends JsonResponse {
	public int flag;
	public String msg;
	public UserElement userEl = new UserElement();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// If data is missing or not an object, userEl keeps its constructed state.
		JSONObject userObj = jsonObj.optJSONObject("data");
		if (userObj != null) {
			userEl.parseJson(userObj);
		}
	}
}
