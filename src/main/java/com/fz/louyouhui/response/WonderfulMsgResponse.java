package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.MsgElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WonderfulMsgResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public ArrayList<MsgElement> msgArr;

	public WonderfulMsgResponse() {
		// Created up front so msgArr is never null.
		this.msgArr = new ArrayList<MsgElement>();
	}
	

	/**
	 * mid 精彩街拍)
	 * 
	 * 
	 * data:{ 数据列表 } 数据列表： [ { 'msgid': 12312, 'ctime': '2006-19-3 2:00:12',
	 * 'uid': 10000, 'nickname': 'xxxxx', //头像 大图 'imgurl':
	 * 'http://localhost/a.jpg', 'longitude': 121.6001, 'latitude': 45.6411,
	 * 'cname': '市','tpname':'xxx' 'address': 'xxx', 'desc': 'xxx', 'topic':
	 * 'xxxxxxxxxx' }, {...} ]
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		// Only a bare array under data fills msgArr; any other shape leaves it empty.
		JSONArray arr = obj.optJSONArray("data");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				// A non-object element throws; messages parsed before it stay in msgArr.
				JSONObject item = (JSONObject) arr.get(i);
				MsgElement msgEl = new MsgElement();
				msgEl.parseJson(item);
				msgArr.add(msgEl);
			}
		}
	}

}
