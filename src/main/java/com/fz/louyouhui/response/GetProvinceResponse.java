/*
 * Builds flag, msg and a CurrentHouse list from a JSON reply, one entry for each object in the
 * data array, each filled by its own parseJson.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.CurrentHouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProvinceResponse extends JsonResponse {

	public int flag;
	public String msg;
	public ArrayList<CurrentHouse> currentHouse = new ArrayList<CurrentHouse>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		// This is null when data is missing or not an array, leaving currentHouse empty; repeated
		// calls keep appending.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// The cast throws ClassCastException if the element is not a JSON object.
				JSONObject obj = (JSONObject) dataArr.get(i);
			    CurrentHouse currentHouseEl = new CurrentHouse();
				currentHouseEl.parseJson(obj);
				currentHouse.add(currentHouseEl);
				System.out.print("" + currentHouse.get(i).getCity_id());
			}
		}
	}
}
