/*
 * Holds one image record parsed from a JSONObject, with a getter and setter for each of its five
 * string fields.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class imaglist extends BaseElement {

	private String img_id;
	private String activity_id;
	private String img_url;
	private String img_size;
	private String upload_date;
	
	public String getImg_id() {
		return img_id;
	}



	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}



	public String getActivity_id() {
		return activity_id;
	}



	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}



	public String getImg_url() {
		return img_url;
	}



	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}



	public String getImg_size() {
		return img_size;
	}



	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}



	public String getUpload_date() {
		return upload_date;
	}



	public void setUpload_date(String upload_date) {
		this.upload_date = upload_date;
	}



	/**
	 * Each field comes from the key of the same name, falling back to ""; img_size stays text, so
	 * "2048" must be parsed before use, and a null argument changes nothing.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj !=null){
			img_id = jsonObj.optString("img_id", "");
			activity_id = jsonObj.optString("activity_id", "");
			img_url = jsonObj.optString("img_url", "");
			img_size = jsonObj.optString("img_size", "");
			upload_date = jsonObj.optString("upload_date", "");
			
		}
		
	}

}
