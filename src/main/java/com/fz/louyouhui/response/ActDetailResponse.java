/*
 * Reads flag and msg, then fills the preallocated ActElement from the data object when one is
 * present.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ActElement;

import org.json.JSONObject;

public class ActDetailResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ActElement actEl = new ActElement();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// When data is absent or not an object, actEl keeps its freshly constructed state.
		JSONObject actObj = jsonObj.optJSONObject("data");
		if (actObj != null) {
			actEl.parseJson(actObj);
		}
	}
}
