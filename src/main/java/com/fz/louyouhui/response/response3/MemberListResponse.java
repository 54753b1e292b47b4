/*
 * Builds the team member list from a reply. flag and msg must be present, and each object in the
 * optional data array becomes a MyTeamElement in myTeamArr.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.elements.elements3.MyTeamElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成员列表
 */
public class MemberListResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	public ArrayList<MyTeamElement> myTeamArr;
	public MemberListResponse() {
		myTeamArr = new ArrayList<MyTeamElement>();
	}
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		// optJSONArray returns null for an absent or non-array field, so the loop is skipped and
		// myTeamArr stays empty.
		JSONArray jsonData = jsonObj.optJSONArray("data");
		if (jsonData != null) {
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject obj = (JSONObject) jsonData.get(i);
				
				MyTeamElement myTeamEl = new MyTeamElement();
				myTeamEl.parseJson(obj);
				
				myTeamArr.add(myTeamEl);
			}
		}
	}

}
