/*
 * Base class for the replies in this package: parseBody turns the raw body into a string, strips a
 * leading byte order mark, builds a JSONObject and passes it to the subclass parserJson.
 */
package com.fz.louyouhui.response;

import android.text.TextUtils;

import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;

import org.json.JSONObject;

public abstract class JsonResponse extends Response {

	/**
	 * 将字符串解析成json对象，具体的解析由子类parserJson(json)实现
	 */
	@Override
	public void parseBody(byte[] body, RequestTask request) {
		setTag(request.getTag());
		// Any exception from building the JSON or from parserJson is printed and swallowed, so
		// fields set before the failure keep their values and the rest keep their defaults.
		try {
			content = new String(body);
			System.out.println("response:" + content);
			JSONObject json = new JSONObject(removeBOM(content));
			this.parserJson(json);
			System.out.println("response_2:" + json.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String removeBOM(String data) {
		if (TextUtils.isEmpty(data)) {
			return data;
		}
		if (data.startsWith("\ufeff")) {
			return data.substring(1);
		} else {
			return data;
		}
	}

	public abstract void parserJson(JSONObject object) throws Exception;

}
