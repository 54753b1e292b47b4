/*
 * Converts a JSON reply into flag, msg and a list of LyAudit entries, one for each object in the
 * data array.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyAudit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckActRegResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<LyAudit> regArr = new ArrayList<LyAudit>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data returns null, leaving regArr empty; a second call appends to
		// the same list.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// A non-object element makes this cast throw ClassCastException.
				JSONObject obj = (JSONObject) dataArr.get(i);
				LyAudit regEl = new LyAudit();
				regEl.parseJson(obj);
				regArr.add(regEl);
				System.out.print("" + regArr.get(i).getReg_id());
			}
		}
	}
}
