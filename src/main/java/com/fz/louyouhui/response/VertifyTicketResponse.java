/*
 * Reads the required flag and message, then fills applyHeadEl from the first object of the "data"
 * array; any later items are ignored.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ApplyHeadlist;

import org.json.JSONArray;
import org.json.JSONObject;

public class VertifyTicketResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ApplyHeadlist applyHeadEl;

	public VertifyTicketResponse() {
		this.applyHeadEl = new ApplyHeadlist();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			// An empty array makes getJSONObject(0) throw; parseBody catches it, and applyHeadEl
			// keeps its constructed defaults.
			JSONObject item = arr.getJSONObject(0);
			applyHeadEl.parseJson(item);
		}
	}
}
