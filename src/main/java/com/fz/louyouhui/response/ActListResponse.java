/*
 * Builds flag, msg and an ActElement list from a JSON reply, parsing each object of the data array
 * in order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ActElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActListResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<ActElement> actArr = new ArrayList<ActElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A null array, whether data is missing or not an array, leaves actArr empty. Repeated
		// calls keep appending.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// An element that is not a JSON object makes this cast throw ClassCastException.
				JSONObject obj = (JSONObject) dataArr.get(i);
				ActElement actEl = new ActElement();
				actEl.parseJson(obj);
				actArr.add(actEl);
				System.out.print("" + actArr.get(i).getActId());
			}
		}
	}
}
