/*
 * Holds one row of a supplier listing: fourteen string fields that parseJson fills from same-named
 * JSON keys, plus a bitmap slot that the JSON does not touch. Missing keys read as empty strings,
 * except Distance, which falls back to "0". A null object leaves every field unchanged, so
 * Distance keeps its initial "0" and the others stay null.
 */
package com.fz.louyouhui.elements;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class LySupplierList extends BaseElement 
{
	
	/**
	 * This field is public and not parsed. It remains null unless assigned from outside, and it is
	 * independent of the supplier_img text.
	 */
	public Bitmap drawable;
	
	private String supplier_id;
	private String supplier_name;
	private String supplier_master;
	private String Longitude;
	private String Latitude;
	private String supplier_phone;
	private String supplier_stardate;
	private String supplier_enddate;
	private String supplier_Introduction;
	private String submit_user;
	private String supplier_status;
	/**
	 * Initialised to "0", so getDistance returns "0" rather than null, even before parseJson runs
	 * or when parseJson is given null.
	 */
	private String Distance = "0";
	private String type_name;
	private String supplier_img;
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
	/**
	 * The parameter differs from the field only in case, which is why the assignment needs no
	 * this.
	 */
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
	
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	
	
	public String getSupplier_img() {
		return supplier_img;
	}
	public void setSupplier_img(String supplier_img) {
		this.supplier_img = supplier_img;
	}
	/**
	 * No comment list is read here, so keys such as supplier_address or commentlist in the input
	 * have no effect on this object.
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
			supplier_stardate = jsonObj.optString("supplier_stardate", "");
			supplier_enddate = jsonObj.optString("supplier_enddate", "");
			supplier_Introduction = jsonObj.optString("supplier_Introduction", "");
			submit_user = jsonObj.optString("submit_user", "");
			supplier_status = jsonObj.optString("supplier_status", "");
			// The fallback matches the initial value: JSON without Distance yields "0", while a
			// numeric value such as 1.5 becomes the string "1.5".
			Distance = jsonObj.optString("Distance", "0");
			type_name = jsonObj.optString("type_name", "");
			supplier_img = jsonObj.optString("supplier_img", "");
		}
	}
}
