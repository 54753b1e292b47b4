/*
 * Parses a reply with a required flag and message, then fills the actEl object made in the
 * constructor from "data" when that key holds a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.ActElement;

import org.json.JSONObject;

public class PublishActResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ActElement actEl;

	public PublishActResponse() {
		this.actEl = new ActElement();
	}

	
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject actObj = obj.optJSONObject("data");
		if (actObj != null) {
			actEl.parseJson(actObj);
		}
	}

}
