/*
 * Reads the required flag and message, then four strings from the "data" object: download URL,
 * update message, version name and update flag.
 */
package com.fz.louyouhui.response;

import org.json.JSONObject;

public class VersionResponse extends JsonResponse {

	public int flag;

	public String msg;

	/**
	 * Callers see empty strings, not null, when "data" is absent or parsing stops before a field
	 * is reached.
	 */
	public String downloadUrl = "", updateMsg = "", verName = "", isUpdate = "";

	public VersionResponse() {
	}

	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONObject dataObj = obj.optJSONObject("data");
		if (dataObj != null) {
			downloadUrl = dataObj.getString("downurl");
			updateMsg = dataObj.getString("update_msg");
			verName = dataObj.getString("ver_num");
			isUpdate = dataObj.getString("is_update");
		}
	}
}
