/*
 * Builds flag, msg and an AdsElement list from a JSON reply, parsing each data array object in
 * order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.AdsElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsListResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<AdsElement> adsArr = new ArrayList<AdsElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A null result, from data that is missing or not an array, leaves adsArr empty; repeated
		// calls keep appending.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// The cast throws ClassCastException if an array element is not a JSON object.
				JSONObject obj = (JSONObject) dataArr.get(i);
				AdsElement adsEl = new AdsElement();
				adsEl.parseJson(obj);
				adsArr.add(adsEl);
				System.out.print("" + adsArr.get(i).getAdsId());
			}
		}
	}
}
