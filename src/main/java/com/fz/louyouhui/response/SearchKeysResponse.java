/*
 * Reads the required flag and message, then copies each entry of the "data" array into searchKeys
 * as text. If "data" is missing or not an array, the list stays empty.
 */
package com.fz.louyouhui.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchKeysResponse extends JsonResponse {

	public int flag;

	public String msg;
	
	/*
	 * [
				“咖啡馆”,
				”公园”,
				”跟注”
    ]
	 */
	public List<String> searchKeys;

	public SearchKeysResponse() {
		this.searchKeys = new ArrayList<String>();
	}
	

	/**
	 * {
	 * 	"flag":1,
	 *  "msg": "操作成功",
	 *  "data" :  数据列表 
	 *  }
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		msg = obj.getString("msg");
		JSONArray dataArr = obj.optJSONArray("data");
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length(); i++) {
				System.out.println(dataArr.get(i)+"  ++++++++++++++++++++++++ ");
				System.out.println(dataArr.length()+"  ==================== ");
				// String concatenation turns every entry into text, so a number 12 is stored as
				// "12" and a JSON null as "null".
				searchKeys.add(dataArr.get(i)+"");
				System.out.println(searchKeys.size()+"  ==================== ");
			}
		}
	}

}
