/*
 * Reads the required flag and message, then appends one LyServe per item of the "data" array to
 * lyServeArr. If "data" is missing or not an array, the list stays empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyServe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierTypeResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<LyServe> lyServeArr;

	public SupplierTypeResponse() {
		this.lyServeArr = new ArrayList<LyServe>();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				// A non-object item makes this cast throw; parseBody catches it, and earlier items
				// stay in the list.
				JSONObject item = (JSONObject) arr.get(i);
				LyServe lyServeEl = new LyServe();
				lyServeEl.parseJson(item);
				lyServeArr.add(lyServeEl);
			}
		}
	}
}
