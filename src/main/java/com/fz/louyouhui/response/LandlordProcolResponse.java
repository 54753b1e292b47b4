/*
 * Reads the required flag and message, then the "type" and "agreement" strings from "data" when it
 * is a JSON object; otherwise both stay null.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class LandlordProcolResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public String type;
	
	public String agreement;

	/**
	 {
		 "flag" : 1,
		 "msg" : "操作成功",
		 "data" : {
		  ‘type’ : {‘2’:'房东活动协议’},
		  'agreement':’协议内容’
		 }
	 }
	 */

	public LandlordProcolResponse() {

	}


	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject user = obj.optJSONObject("data");
		if (user != null) {
			// If "agreement" is missing, getString throws after type was already set, and
			// parseBody swallows the exception.
			type = user.getString("type");
			agreement = user.getString("agreement");
		}
	}
}
