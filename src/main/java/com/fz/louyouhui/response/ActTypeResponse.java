/*
 * Converts a JSON reply into flag, msg and a TopicElement list, one entry for each object in the
 * data array.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActTypeResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// A missing or non-array data gives null, so topicArr stays empty; a second call appends
		// rather than replaces.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject obj = (JSONObject) dataArr.get(i);
				TopicElement topicEl = new TopicElement();
				topicEl.parseJson(obj);
				topicArr.add(topicEl);
			}
		}
	}
}
