/*
 * Reads flag and msg from a JSON reply; getInt and getString throw when either key is missing.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class AlterAgeResponse extends JsonResponse {
	public int flag;
	public String msg;

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		jsonObj.optJSONObject("data");
	}
}
