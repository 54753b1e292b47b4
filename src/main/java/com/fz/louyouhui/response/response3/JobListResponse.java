/*
 * Parses a job list reply. flag and msg are required, then each object in the optional data array
 * is parsed by its own JobElement and appended to jobArr in server order.
 */
package com.fz.louyouhui.response.response3;

import com.fz.louyouhui.elements.elements3.JobElement;
import com.fz.louyouhui.response.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 岗位列表
 */
public class JobListResponse extends JsonResponse {
	public int flag;
	public String msg;
	
	public ArrayList<JobElement> jobArr;
	public JobListResponse() {
		jobArr = new ArrayList<JobElement>();
	}
	
	@Override
	public void parserJson(JSONObject jsonObj) throws Exception {
		flag = jsonObj.getInt("flag");
		msg = jsonObj.getString("msg");

		// A missing or non-array data field leaves jobArr empty instead of failing, and an entry
		// that is not an object makes the cast throw.
		JSONArray jsonData = jsonObj.optJSONArray("data");
		if (jsonData != null) {
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject obj = (JSONObject) jsonData.get(i);
				
				JobElement jobEl = new JobElement();
				jobEl.parseJson(obj);
				
				jobArr.add(jobEl);
			}
		}
	}

}
