/*
 * Reads flag and msg, then passes the data object, when present, to the preallocated LyGuaGua for
 * parsing.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyGuaGua;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameInfoResponse extends JsonResponse {
	public int flag;
	public String msg;
	public LyGuaGua lyGuaGuaEl = new LyGuaGua();
	public ArrayList<LyGuaGua.awards_info> infos = new ArrayList<LyGuaGua.awards_info>();
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// Despite the name msgObj, this holds data; if that is absent or not an object, lyGuaGuaEl
		// stays as constructed.
		JSONObject msgObj = jsonObj.optJSONObject("data");
		if (msgObj != null) {
		  lyGuaGuaEl.parseJson(msgObj);
		}
	}
}
