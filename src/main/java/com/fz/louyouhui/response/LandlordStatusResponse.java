package com.fz.louyouhui.response;

import com.fz.louyouhui.elements.Realstatus;

import org.json.JSONObject;

public class LandlordStatusResponse extends JsonResponse {

	public int flag;

	public String msg;
	//获取房东认证状态
	public Realstatus realEl;

	public LandlordStatusResponse() {
		// Created up front so realEl is never null, even without data.
		this.realEl = new Realstatus();
	}


	/**
	 * 
	 * {
	 * flag: 1,
     * msg: “操作成功”,
     * data:{
	 *  "id":1, //认证ID
	 *  "uid":12222,    //用户id
	 *  "status":0,     //认证状态 0-未提交，1-待审核，2-已通过，3-不通过 4-封号',
	 *  "name":xxx,	  //(不通过状态显示)
	 *  "depict":xxx   //(不通过状态显示)
	 *		 
     * }
	 * }
	 * 
	 */
	@Override
	public void parserJson(JSONObject obj) throws Exception {
		flag = obj.getInt("flag");
		// A missing msg throws here, so data is then never read.
		msg = obj.getString("msg");
		JSONObject real = obj.optJSONObject("data");
		if (real != null) {
			realEl.parseJson(real);
		}
	}
}
