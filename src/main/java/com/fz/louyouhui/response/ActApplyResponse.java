/*
 * Turns a JSON reply into flag, msg and a list of ApplyHeadlist entries, one for each object in
 * the data array, each filled by its own parseJson.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ApplyHeadlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActApplyResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<ApplyHeadlist> applyHeadArr = new ArrayList<ApplyHeadlist>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data yields null here, so applyHeadArr stays empty; a second call
		// appends to the same list.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject obj = (JSONObject) dataArr.get(i);
				ApplyHeadlist applyHeadEl = new ApplyHeadlist();
				applyHeadEl.parseJson(obj);
				applyHeadArr.add(applyHeadEl);
			}
		}
	}
}
