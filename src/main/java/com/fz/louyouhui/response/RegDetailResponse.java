/*
 * Parses a reply with a required flag and message, then fills the lyAudit object made in the
 * constructor from "data" when it is a JSON object.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyAudit;

import org.json.JSONObject;

public class RegDetailResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public LyAudit lyAudit;

	public RegDetailResponse() {
		this.lyAudit = new LyAudit();
	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject dataObj = obj.optJSONObject("data");
		if (dataObj != null) {
			lyAudit.parseJson(dataObj);
		}
	}

}
