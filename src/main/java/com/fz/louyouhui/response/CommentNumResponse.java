/*
 * Reads flag and msg, and reads commentCount from the data object when one is present.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class CommentNumResponse extends JsonResponse {
	public int flag;
	public String msg;
	public String commentCount;

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// Without a data object, commentCount stays null. With one, getString throws if
		// commentCount is missing.
		JSONObject dataObj = jsonObj.optJSONObject("data");
		if (dataObj != null) {
			commentCount= dataObj.getString("commentCount");
		}
	}
}
