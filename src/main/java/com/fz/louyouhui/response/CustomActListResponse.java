/*
 * Converts a JSON reply into flag, msg and an ActElement list, parsing each data array object in
 * order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ActElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomActListResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<ActElement> actArr = new ArrayList<ActElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		// A null result leaves actArr empty, and calling again appends to the existing list.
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
