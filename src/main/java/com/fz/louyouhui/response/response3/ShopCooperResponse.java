/*
 * Parses the merchant cooperation reply. The status fields come first, then every element of the
 * data array is parsed into a ShopCooperElement and collected in shopCooperArr.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.elements.elements3.ShopCooperElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户合作接口 
 */
public class ShopCooperResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	public ArrayList<ShopCooperElement> shopCooperArr;
	public ShopCooperResponse() {
		shopCooperArr = new ArrayList<ShopCooperElement>();
	}
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		JSONArray jsonData = jsonObj.optJSONArray("data");
		if (jsonData != null) {
			for (int i = 0; i < jsonData.length(); i++) {
				// Each element is cast directly to JSONObject, so a non-object entry aborts
				// parsing with an exception after the earlier entries were already added.
				JSONObject obj = (JSONObject) jsonData.get(i);
				
				ShopCooperElement shopCooperEl = new ShopCooperElement();
				shopCooperEl.parseJson(obj);
				
				shopCooperArr.add(shopCooperEl);
			}
		}
	}

}
