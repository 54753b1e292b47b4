/*
 * Lazily created singleton JsonParser whose build and parse hooks are empty, so saving it writes
 * an empty "body" object and loading it reads nothing.
 */
package com.fz.louyouhui.records;

import com.fz.louyouhui.records.frame.JsonParser;

import org.json.JSONObject;

/**
 * 
 * @功能描述:管理用户登录信息
 */
public class UserLoginRecords extends JsonParser {

	private static UserLoginRecords instance;


	private UserLoginRecords() {

	}

	public static UserLoginRecords getInstance() {
		if (instance == null) {
			instance = new UserLoginRecords();
		}
		return instance;
	}

	@Override
	protected void buildJsonBody(JSONObject jsonBody) throws Exception {

	}

	@Override
	public void parserJsonBody(JSONObject jsonBody) throws Exception {
		
	}
}
