package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.MsgElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgListResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<MsgElement> msgArr;

	public MsgListResponse() {
		this.msgArr = new ArrayList<MsgElement>();
	}
	

	/**
	 * "flag" : "1", "msg": "操作成功", data:{ 数据列表 }
	 * 
	 * 数据列表 [ { 'msgid': 12312, 'ctime': '2006-19-3 2:00:12', 'uid': 10000,
	 * 'nickname': 'xxxxx', //头像 'headimg': 'http://localhost/a.jpg',
	 * //小头像 'longitude': 121.6001, 'latitude': 45.6411, 'cname': '市', 'address':
	 * 'xxx', 'desc': 'xxx', 'topic': 'xxxxxxxxxx' }, {...} ]
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		// If data is an object rather than an array, this is null and msgArr stays empty.
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = (JSONObject) arr.get(i);
				MsgElement msgEl = new MsgElement();
				msgEl.parseJson(item);
				msgArr.add(msgEl);
				// get(i) matches the item just added only while msgArr starts empty for this
				// parse.
				System.out.print("" + msgArr.get(i).getMsgId());
			}
		}
	}

}
