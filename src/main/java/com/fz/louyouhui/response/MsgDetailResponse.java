package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.MsgElement;

import org.json.JSONObject;

public class MsgDetailResponse extends JsonResponse {

	public int flag;
	
	public String msg;
	
	public MsgElement msgEl;

	public MsgDetailResponse() {
		// Created up front so msgEl is never null when data is absent.
		this.msgEl = new MsgElement();
	}
	

	/**
	 * { 'flag':1, 'msg':'xxx', 'data':{ 'msgid':12312, 'ctime':'2006-19-3
	 * 2:00:12', 'uid':10000, 'nickname':'xxxxx',//头像 'type':4, 'tname':'明星明星',
	 * 'imgurl':'http://localhost/a.jpg', 'headimg':'http://localhost/a.jpg',
	 * 'longitude':121.6001, 'latitude':45.6411, 'cname':'市', 'address':'xxx',
	 * 'desc':'xxx', 'topic':'xxxxxxxxxx' } }
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		// optJSONObject gives null when data is missing or not an object, leaving msgEl unfilled.
		JSONObject msgObj = obj.optJSONObject("data");
		if (msgObj != null) {
			msgEl.parseJson(msgObj);
		}
	
	}

}
