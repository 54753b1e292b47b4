/*
 * Converts a JSON reply into flag, msg and a list of Citys, parsing each object of the data array
 * in order.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.Citys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCityResponse extends JsonResponse {

	public int flag;
	public String msg;
	public ArrayList<Citys> cityArr = new ArrayList<Citys>();
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception  {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data gives null, so cityArr stays empty; a second call appends to
		// the same list.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if(dataArr != null){
			for(int i = 0;i<dataArr.length();i++){
				// An element that is not a JSON object makes this cast throw ClassCastException.
				JSONObject obj = (JSONObject) dataArr.get(i);
				Citys city = new Citys();
				city.parseJson(obj);
                cityArr.add(city);
                System.out.print("" + cityArr.get(i).getRegion_id());
			}
		}
	}
}
