/*
 * Holds one prize record as ten string fields, filled by parseJson from a JSON object or through
 * the setters. It covers the same award keys as the awards_info class inside LyGuaGua, plus
 * awards_image, prize_img and win_id. Numbers such as prize_number and prize_surplus are kept as
 * text, so any comparison or arithmetic on them requires parsing first.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class LyPrize extends BaseElement {
	private String awards_id		;
	private String game_id			;
	private String awards_level		;
	private String awards_name		;
	private String awards_image		;	
	private String prize_name		;
	private String prize_number		;
	private String prize_surplus		;
	private String prize_img			;
	private String win_id				;	
	public String getAwards_id() {
		return awards_id;
	}
	public void setAwards_id(String awards_id) {
		this.awards_id = awards_id;
	}
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	public String getAwards_level() {
		return awards_level;
	}
	public void setAwards_level(String awards_level) {
		this.awards_level = awards_level;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	public String getPrize_number() {
		return prize_number;
	}
	public void setPrize_number(String prize_number) {
		this.prize_number = prize_number;
	}
	public String getAwards_name() {
		return awards_name;
	}
	public void setAwards_name(String awards_name) {
		this.awards_name = awards_name;
	}
	public String getPrize_surplus() {
		return prize_surplus;
	}
	public void setPrize_surplus(String prize_surplus) {
		this.prize_surplus = prize_surplus;
	}
	
	public String getPrize_img() {
		return prize_img;
	}
	public void setPrize_img(String prize_img) {
		this.prize_img = prize_img;
	}
	public String getWin_id() {
		return win_id;
	}
	public void setWin_id(String win_id) {
		this.win_id = win_id;
	}
	public String getAwards_image() {
		return awards_image;
	}
	public void setAwards_image(String awards_image) {
		this.awards_image = awards_image;
	}
	/**
	 * Copies the ten keys with optString, so an absent key yields an empty string and a numeric
	 * value like 5 is stored as "5". Each call overwrites every field.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null object returns without assigning anything, leaving earlier values, or nulls on a
		// fresh instance, in place.
		if(jsonObj != null){
			awards_id = jsonObj.optString("awards_id", "");
			game_id = jsonObj.optString("game_id", "");
			awards_level = jsonObj.optString("awards_level", "");
			awards_name = jsonObj.optString("awards_name", "");
			awards_image= jsonObj.optString("awards_image", "");
			prize_name = jsonObj.optString("prize_name", "");
			prize_number = jsonObj.optString("prize_number", "");
			prize_surplus = jsonObj.optString("prize_surplus", "");
			prize_img = jsonObj.optString("prize_img", "");
			win_id = jsonObj.optString("win_id", "");
		}
	}
	
	
}
