/*
 * Reads flag and msg from a JSON reply; a missing key makes getInt or getString throw.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class AlterNickResponse extends JsonResponse {
	public int flag;
	public String msg;

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		jsonObj.optJSONObject("data");
	}
}
