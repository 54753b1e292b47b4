/*
 * Turns a JSON reply into flag, msg and a CommentMsg list, one entry for each object of the data
 * array.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.CommentMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommuMyMsgResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<CommentMsg> commentMsgArr = new ArrayList<CommentMsg>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A null array, from data that is missing or not an array, leaves commentMsgArr empty; a
		// second call appends to the same list.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject obj = (JSONObject) dataArr.get(i);
				CommentMsg commentMsgEl = new CommentMsg();
				commentMsgEl.parseJson(obj);
				commentMsgArr.add(commentMsgEl);
			}
		}
	}
}
