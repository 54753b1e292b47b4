/*
 * Converts a JSON reply into flag, msg and an ActElement list, one entry for each object in the
 * data array.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ActElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestActResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<ActElement> actArr = new ArrayList<ActElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// When this is null, from data that is missing or not an array, actArr stays empty;
		// repeated calls append.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject obj = (JSONObject) dataArr.get(i);
				ActElement actEl = new ActElement();
				actEl.parseJson(obj);
				actArr.add(actEl);
			}
		}
	}
}
