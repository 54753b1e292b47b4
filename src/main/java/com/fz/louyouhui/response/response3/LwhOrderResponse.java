/*
 * Turns an order list reply into MyOrderElement objects. The status fields are read first, and any
 * of them missing throws; each data entry is then parsed and added to myOrderArr.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.elements.elements3.MyOrderElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class LwhOrderResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	public ArrayList<MyOrderElement> myOrderArr;
	/**
	 * The list is created here, so callers get an empty list rather than null when the reply has
	 * no data array.
	 */
	public LwhOrderResponse() {
		myOrderArr = new ArrayList<MyOrderElement>();
	}
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		JSONArray jsonData = jsonObj.optJSONArray("data");
		if (jsonData != null) {
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject obj = (JSONObject) jsonData.get(i);
				
				MyOrderElement myOrderEl = new MyOrderElement();
				myOrderEl.parseJson(obj);
				
				myOrderArr.add(myOrderEl);
			}
		}
	}

}
