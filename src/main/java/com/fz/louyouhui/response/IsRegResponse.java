/*
 * Reads flag and msg, then parses each object of the data array into an IsRegElement and appends
 * it to isRegEl.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.IsRegElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IsRegResponse extends JsonResponse{
	public int flag;
	public String msg;
	public List<IsRegElement> isRegEl = new ArrayList<IsRegElement>();
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data gives null and an empty list. An empty array also adds
		// nothing, since the loop runs zero times.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			// One element is read through getJSONObject, which throws JSONException rather than
			// ClassCastException if it is not an object. The resulting list matches what the loop
			// would produce.
			if (dataArr.length() == 1) {
				IsRegElement el = new IsRegElement();
				el.parseJson(dataArr.getJSONObject(0));
				isRegEl.add(el);
			} else {
				// With two or more elements, each is cast and parsed in order. Calling parserJson
				// again appends to the same list.
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject obj = (JSONObject) dataArr.get(i);
					IsRegElement el = new IsRegElement();
					el.parseJson(obj);
					isRegEl.add(el);
				}
			}
		}
	}

}
