/*
 * Parses the landlord summary reply into status fields and three amounts that are kept as strings.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.response.JsonResponse;

import org.json.JSONObject;

/**
 * 我的汇总信息（房东）
 */
public class LandlordSummaryResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	/**
	 * The amounts stay empty strings when data is missing or is not an object. When data is
	 * present, all three keys are required.
	 */
	public String sales_money = "";
	public String commission_money = "";
	public String money = "";
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		JSONObject jsonData = jsonObj.optJSONObject("data");
		if (jsonData != null) {
			sales_money = jsonData.getString("sales_money");
			commission_money = jsonData.getString("commission_money");
			money= jsonData.getString("money");
		}
	}

}
