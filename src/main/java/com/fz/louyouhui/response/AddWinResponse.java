/*
 * Reads flag and msg, then parses the data object, when present, into the preallocated LyPrize.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyPrize;

import org.json.JSONObject;

public class AddWinResponse extends JsonResponse {
	public int flag;
	public String msg;
	public LyPrize lyPrizeEl = new LyPrize();
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// Despite the name msgObj, this is the data object; if it is absent, lyPrizeEl keeps its
		// constructed state.
		JSONObject msgObj = jsonObj.optJSONObject("data");
		if (msgObj != null) {
		  lyPrizeEl.parseJson(msgObj);
		}
	}
}
