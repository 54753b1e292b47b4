/*
 * Parses a reply with a required flag and message, then fills the msgEl object made in the
 * constructor from "data" when that key holds a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.MsgElement;

import org.json.JSONObject;

public class PublishMsgResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public MsgElement msgEl;

	public PublishMsgResponse() {
		this.msgEl = new MsgElement();
	}

	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject actObj = obj.optJSONObject("data");
		if (actObj != null) {
			msgEl.parseJson(actObj);
		}
	}
	
}
