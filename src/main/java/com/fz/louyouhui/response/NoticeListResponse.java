/*
 * Reads the required flag and message, then turns each item of the "data" array into a
 * NoticeElement appended to noticeArr. If "data" is missing or not an array, the list stays empty.
 */
package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.NoticeElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<NoticeElement> noticeArr;

	public NoticeListResponse() {
		this.noticeArr = new ArrayList<NoticeElement>();
	}
	

	/**
	 * "flag":1, "msg": "操作成功", "data" : { [ { “content” : “通知内容”,
	 * ‘ctime’: ‘通知时间’, "notice_id" : 12, }, {…} ] } }
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				// A non-object item makes this cast throw; parseBody catches it, and noticeArr
				// keeps the items added before it.
				JSONObject item = (JSONObject) arr.get(i);
				NoticeElement noticeEl = new NoticeElement();
				noticeEl.parseJson(item);
				noticeArr.add(noticeEl);
			}
		}
	}

}
