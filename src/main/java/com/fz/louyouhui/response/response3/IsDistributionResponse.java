/*
 * Parses a reply that carries only a status code and message; getInt and getString throw if flag
 * or msg is absent.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

/**
 * 是否是分销员（获取分销权限）
 */
public class IsDistributionResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		jsonObj.optJSONObject("data");
	}

}
