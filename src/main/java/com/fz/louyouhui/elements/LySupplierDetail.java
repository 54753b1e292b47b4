/*
 * Holds one supplier's detail record as strings, together with its list of comments. parseJson
 * reads fourteen scalar keys with an empty-string fallback. It then turns each object in the
 * optional commentlist array into a CommentMsg, through that type's own parseJson, and appends it.
 * Callers read the result through the getters. getCommentlist returns the live list, so changes
 * made through it are seen by this object.
 */
package com.fz.louyouhui.elements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LySupplierDetail extends BaseElement 
{
	private String supplier_id;
	private String supplier_name;
	private String supplier_master;
	/**
	 * The field is capitalised to match the JSON key read in parseJson, and the setter can assign
	 * it without this because its parameter differs only in case.
	 */
	private String Longitude;
	private String Latitude;
	private String supplier_phone;
	private String supplier_stardate;
	private String supplier_enddate;
	private String supplier_Introduction;
	private String submit_user;
	private String supplier_status;
	private String supplier_address;
	private String comment_count;
	private String supplier_img;
	
	/**
	 * Starts as an empty list, so getCommentlist does not return null unless setCommentlist was
	 * given null. parseJson adds to whichever list is held at the time.
	 */
	private ArrayList<CommentMsg> commentlist = new ArrayList<CommentMsg>();
	
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
	public String getSupplier_master() {
		return supplier_master;
	}
	public void setSupplier_master(String supplier_master) {
		this.supplier_master = supplier_master;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getSupplier_phone() {
		return supplier_phone;
	}
	public void setSupplier_phone(String supplier_phone) {
		this.supplier_phone = supplier_phone;
	}
	public String getSupplier_stardate() {
		return supplier_stardate;
	}
	public void setSupplier_stardate(String supplier_stardate) {
		this.supplier_stardate = supplier_stardate;
	}
	public String getSupplier_enddate() {
		return supplier_enddate;
	}
	public void setSupplier_enddate(String supplier_enddate) {
		this.supplier_enddate = supplier_enddate;
	}
	public String getSupplier_Introduction() {
		return supplier_Introduction;
	}
	public void setSupplier_Introduction(String supplier_Introduction) {
		this.supplier_Introduction = supplier_Introduction;
	}
	public String getSubmit_user() {
		return submit_user;
	}
	public void setSubmit_user(String submit_user) {
		this.submit_user = submit_user;
	}
	public String getSupplier_status() {
		return supplier_status;
	}
	public void setSupplier_status(String supplier_status) {
		this.supplier_status = supplier_status;
	}
	public ArrayList<CommentMsg> getCommentlist() {
		return commentlist;
	}
	/**
	 * Replaces the list reference, and a later parseJson appends into the new list.
	 */
	public void setCommentlist(ArrayList<CommentMsg> commentlist) {
		this.commentlist = commentlist;
	}

	

	public String getSupplier_img() {
		return supplier_img;
	}
	public void setSupplier_img(String supplier_img) {
		this.supplier_img = supplier_img;
	}
	public String getSupplier_address() {
		return supplier_address;
	}
	public void setSupplier_address(String supplier_address) {
		this.supplier_address = supplier_address;
	}
	
	
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	/**
	 * Comments are appended and never cleared: calling this twice on the same object with a
	 * two-entry commentlist leaves four entries.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception 
	{
		if(jsonObj != null)
		{
			supplier_id = jsonObj.optString("supplier_id", "");
			supplier_name = jsonObj.optString("supplier_name", "");
			supplier_master = jsonObj.optString("supplier_master", "");
			Longitude = jsonObj.optString("Longitude", "");
			Latitude = jsonObj.optString("Latitude", "");
			supplier_phone = jsonObj.optString("supplier_phone", "");
			supplier_img = jsonObj.optString("supplier_img", "");
			supplier_address = jsonObj.optString("supplier_address", "");
			supplier_stardate = jsonObj.optString("supplier_stardate", "");
			supplier_enddate = jsonObj.optString("supplier_enddate", "");
			supplier_Introduction = jsonObj.optString("supplier_Introduction", "");
			submit_user = jsonObj.optString("submit_user", "");
			supplier_status = jsonObj.optString("supplier_status", "");
			comment_count = jsonObj.optString("comment_count", "");
			
			// optJSONArray returns null when the key is absent or is not an array. In that case
			// the loop is skipped and the list keeps its earlier contents.
			JSONArray  jsonArr = jsonObj.optJSONArray("commentlist");
			if (null != jsonArr)
			{
				for(int i =0;i<jsonArr.length();i++)
				{
					// Each element must be a JSON object. Otherwise the cast throws, parseJson
					// stops, and the comments already added stay in the list.
					JSONObject  obj = (JSONObject) jsonArr.get(i);
					CommentMsg el = new CommentMsg();
					el.parseJson(obj);
					commentlist.add(el);
				}
			}	
		}
	}
}
