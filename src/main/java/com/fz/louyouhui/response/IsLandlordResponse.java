/*
 * Reads flag and msg, then parses each object of the data array into a UserJobElement and appends
 * it to userJobEl.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.elements3.UserJobElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IsLandlordResponse extends JsonResponse {
	public int flag;
	public String msg;
	public List<UserJobElement> userJobEl = new ArrayList<UserJobElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// Null here, from data that is missing or not an array, leaves the list empty, as does an
		// empty array, where the loop runs zero times.
		JSONArray jsonArr = jsonObj.optJSONArray("data");
		if (jsonArr != null) {
			// A one-element array takes this branch and yields the same one-entry list as the
			// loop. Here a non-object element throws JSONException from getJSONObject, not
			// ClassCastException.
			if (jsonArr.length() == 1) {
				
					UserJobElement el = new  UserJobElement();
					el.parseJson(jsonArr.getJSONObject(0));	
					userJobEl.add(el);
			}

			else {

				// For two or more elements, each is cast and parsed in order. A second parserJson
				// call appends to the existing list.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = (JSONObject) jsonArr.get(i);
					UserJobElement el = new UserJobElement();
					el.parseJson(obj);
					userJobEl.add(el);
				}
			}
		}
	}
}
