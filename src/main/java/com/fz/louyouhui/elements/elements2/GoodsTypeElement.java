/*
 * Holds one category decoded from JSON: four string values plus a list of GoodsCtypeElement
 * entries built from the array under the "parent_id" key. parseJson fills the strings and appends
 * one parsed entry for each array element.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsTypeElement extends BaseElement {
	private String type_id;	//分类ID
	private String type_name;	//主分类名称
	private String type_order;	//排序值
	private String type_logo;	//分类标识图片
	private ArrayList<GoodsCtypeElement> goodsCtypeArr = new ArrayList<GoodsCtypeElement>();

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_order() {
		return type_order;
	}

	public void setType_order(String type_order) {
		this.type_order = type_order;
	}

	public String getType_logo() {
		return type_logo;
	}

	public void setType_logo(String type_logo) {
		this.type_logo = type_logo;
	}

	public ArrayList<GoodsCtypeElement> getGoodsCtypeArr() {
		return goodsCtypeArr;
	}

	public void setGoodsCtypeArr(ArrayList<GoodsCtypeElement> goodsCtypeArr) {
		// Appends to the existing list instead of replacing it, so calling this twice keeps both
		// sets. A null argument makes addAll throw NullPointerException.
		this.goodsCtypeArr.addAll(goodsCtypeArr);
	}

	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			type_id = jsonObj.optString("type_id", "");
			type_name = jsonObj.optString("type_name", "");
			type_order = jsonObj.optString("type_order", "");
			type_logo = jsonObj.optString("type_logo", "");

			// optJSONArray returns null when the key is missing or does not hold an array. In that
			// case the loop is skipped and the list stays as it was.
			JSONArray jsonArr = jsonObj.optJSONArray("parent_id");
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each element must be a JSON object. Any other value makes the cast throw
					// ClassCastException out of parseJson.
					JSONObject obj = (JSONObject) jsonArr.get(i);
					GoodsCtypeElement el = new GoodsCtypeElement();
					el.parseJson(obj);
					// Entries are added to the existing list, so parsing twice into one instance
					// doubles them.
					goodsCtypeArr.add(el);

				}
			}
		}


	}
}
