/*
 * Turns a JSON reply into flag, msg and a list of LyPoint, parsing each data array object in
 * order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.LyPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScopeResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<LyPoint> lyPointArr = new ArrayList<LyPoint>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception  {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data gives null, so lyPointArr stays empty; a second call appends
		// rather than replaces.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if(dataArr != null){
			for(int i = 0;i<dataArr.length();i++){
				JSONObject obj = (JSONObject) dataArr.get(i);
				LyPoint point = new LyPoint();
				point.parseJson(obj);
				lyPointArr.add(point);
			}
		}
	}
}
