/*
 * Reads the required flag and message, then appends one LyWinRecord per item of the "data" array
 * to lyWinRecordArr. If "data" is missing or not an array, the list stays empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyWinRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinRecordResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<LyWinRecord> lyWinRecordArr;

	public WinRecordResponse() {
		this.lyWinRecordArr = new ArrayList<LyWinRecord>();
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
				LyWinRecord lyWinRecordEl = new LyWinRecord();
				lyWinRecordEl.parseJson(item);
				lyWinRecordArr.add(lyWinRecordEl);
			}
		}
	}
}
