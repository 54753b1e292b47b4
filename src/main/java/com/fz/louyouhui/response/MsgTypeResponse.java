/*
 * Reads the required flag and message, then turns each item of the "data" array into a
 * TopicElement appended to topicArr. If "data" is missing or not an array, optJSONArray gives null
 * and the list stays empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgTypeResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<TopicElement> topicArr;

	public MsgTypeResponse() {
		this.topicArr = new ArrayList<TopicElement>();
	}
	

	/**
	 * flag: 1, msg : '操作成功' data : [ { “tpid”
	 * : “话题ID”, ‘tname’: ‘话题名称’, }, { “tpid” : “话题ID”, ‘tname’: ‘话题名称’, }, ]
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				// A non-object item makes this cast throw; parseBody catches it, and topicArr
				// keeps only the items parsed before it.
				JSONObject item = (JSONObject) arr.get(i);
				TopicElement topicEl = new TopicElement();
				topicEl.parseJson(item);
				topicArr.add(topicEl);
			}
		}
	}

}
