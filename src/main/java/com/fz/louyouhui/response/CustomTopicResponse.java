/*
 * Builds flag, msg and a TopicElement list from a JSON reply, one entry for each object in the
 * data array.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomTopicResponse extends JsonResponse {
	public int flag;
	public String msg;
	public ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();

	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");
		// When data is missing or not an array, this is null and topicArr stays empty; repeated
		// calls keep appending.
		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				// The cast throws ClassCastException if the element is not a JSON object.
				JSONObject obj = (JSONObject) dataArr.get(i);
				TopicElement topicEl = new TopicElement();
				topicEl.parseJson(obj);
				topicArr.add(topicEl);
				System.out.print("" + topicArr.get(i).getTypeId());
			}
		}
	}

}
