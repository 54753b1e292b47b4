/*
 * Reads flag and msg from a JSON reply; either key being absent makes parsing throw.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class AlterAvatarResponse extends JsonResponse {
	public int flag;
	public String msg;

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		jsonObj.optJSONObject("data");
	}
}
