/*
 * Reads flag and msg, then fills the preallocated OrderElement from the data object if it exists.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.OrderElement;

import org.json.JSONObject;

public class ActOrderResponse extends JsonResponse {
	public int flag;
	public String msg;
	public OrderElement orderEl = new OrderElement();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// When data is missing or not an object, orderEl stays as constructed.
		JSONObject dataObj = jsonObj.optJSONObject("data");
		if (dataObj != null) {
			orderEl.parseJson(dataObj);
		}
	}
}
