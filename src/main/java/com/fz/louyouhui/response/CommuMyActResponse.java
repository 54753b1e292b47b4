/*
 * Builds flag, msg and a CommentMsg list from a JSON reply, parsing each object in the data array
 * in order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.CommentMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommuMyActResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<CommentMsg> commentActArr = new ArrayList<CommentMsg>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// When data is missing or not an array, this is null and commentActArr stays empty;
		// repeated calls keep appending.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject obj = (JSONObject) dataArr.get(i);
				CommentMsg commentActEl = new CommentMsg();
				commentActEl.parseJson(obj);
				commentActArr.add(commentActEl);
			}
		}
	}
}
