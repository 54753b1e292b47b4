/*
 * Reads the required flag and message, then appends one PointElement per item of the "data" array
 * to points. A "data" value that is an object rather than an array gives null from optJSONArray,
 * leaving points empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.PointElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionScopeResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public List<PointElement> points;

	public RegionScopeResponse() {
		this.points = new ArrayList<PointElement>();
	}

	/**
	 * { “flag”: “1”, “msg”: “操作成功”, “data”: [ { “uid”: “用户ID”, “nickname”:
	 * “用户昵称” “headimg”: …, ‘longitude’:
	 * 11.2343556, ‘latitude’: 23.3455667, } ] }
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray dataArr = obj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// A non-object item makes this cast throw; parseBody catches it, and points keeps
				// only the earlier items.
				JSONObject item = (JSONObject) dataArr.get(i);
				PointElement pointEl = new PointElement();
				pointEl.parseJson(item);
				points.add(pointEl);
			}
		}
	}

}
