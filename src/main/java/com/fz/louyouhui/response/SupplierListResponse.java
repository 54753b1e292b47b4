/*
 * Reads the required flag and message, then appends one LySupplierList per item of the "data"
 * array to lySupplierArr. If "data" is missing or not an array, the list stays empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LySupplierList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierListResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<LySupplierList> lySupplierArr;

	public SupplierListResponse() {
		this.lySupplierArr = new ArrayList<LySupplierList>();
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
				LySupplierList lySupplierEl = new LySupplierList();
				lySupplierEl.parseJson(item);
				lySupplierArr.add(lySupplierEl);
			}
		}
	}
}
