/*
 * Holds one winning record as thirteen strings read by parseJson, together with a bitmap field
 * that parsing never sets. Each key maps to the field of the same name, and a missing key gives an
 * empty string. A null object leaves the fields as they were. The values stay text, so code that
 * compares is_get or win_level compares strings, not numbers.
 */
package com.fz.louyouhui.elements;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class LyWinRecord extends BaseElement 
{

	/**
	 * Left null by parseJson. Only an assignment from outside fills it, separately from the
	 * win_proimg text.
	 */
	public Bitmap drawable;
	
	private String win_id;
	private String game_id;
	private String game_type;
	private String user_id;
	private String win_level;
	private String win_name;
	private String win_proname;
	private String win_proimg;
	private String is_get;
	private String user_name;
	private String user_phone;
	private String user_address;
	private String win_date;
	
	
	public String getWin_id() {
		return win_id;
	}
	public void setWin_id(String win_id) {
		this.win_id = win_id;
	}
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	public String getGame_type() {
		return game_type;
	}
	public void setGame_type(String game_type) {
		this.game_type = game_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getWin_level() {
		return win_level;
	}
	public void setWin_level(String win_level) {
		this.win_level = win_level;
	}
	public String getWin_proname() {
		return win_proname;
	}
	public void setWin_proname(String win_proname) {
		this.win_proname = win_proname;
	}
	public String getWin_proimg() {
		return win_proimg;
	}
	public void setWin_proimg(String win_proimg) {
		this.win_proimg = win_proimg;
	}
	public String getIs_get() {
		return is_get;
	}
	public void setIs_get(String is_get) {
		this.is_get = is_get;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_address() {
		return user_address;
	}
	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}
	public String getWin_date() {
		return win_date;
	}
	public void setWin_date(String win_date) {
		this.win_date = win_date;
	}
	public String getWin_name() {
		return win_name;
	}
	public void setWin_name(String win_name) {
		this.win_name = win_name;
	}
	/**
	 * Fields are overwritten, not merged: parsing a second object replaces every value. A key
	 * missing from the second object becomes an empty string even if the first object had it.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception 
	{
		if(jsonObj != null)
		{
			win_id = jsonObj.optString("win_id", "");
			game_id = jsonObj.optString("game_id", "");
			game_type = jsonObj.optString("game_type", "");
			user_id = jsonObj.optString("user_id", "");
			// A numeric JSON value such as 2 is stored as the string "2", because optString
			// converts it.
			win_level = jsonObj.optString("win_level", "");
			win_name = jsonObj.optString("win_name", "");
			win_proname = jsonObj.optString("win_proname", "");
			win_proimg = jsonObj.optString("win_proimg", "");
			is_get = jsonObj.optString("is_get", "");
			user_name = jsonObj.optString("user_name", "");
			user_phone = jsonObj.optString("user_phone", "");
			user_address = jsonObj.optString("user_address", "");
			win_date = jsonObj.optString("win_date", "");
			
		}
	}
}
