/*
 * Holds one game's settings and its award list, built from a JSON object by parseJson. The outer
 * class reads fifteen string fields, then walks the "awards_info" array and turns each element
 * into an awards_info inner object appended to awards_infos. Counts, dates and the winning rate
 * are kept as text, so callers parse them before comparing or computing. The list is created once
 * with the instance and only grows during parsing, and replacing it through setAwards_infos swaps
 * in the caller's own list.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyGuaGua extends BaseElement implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	private String game_id;		
    private String game_type;
    private String game_name;	
    private String game_url;   
    private String game_stardate;	
    private String game_enddate;	
    private String game_description;
    private String winning_rate;	
    private String winning_number;		
    private String today_number;
    private String is_prizesnumber;
    private String is_manywinning;    
    private String game_status;
    private String add_date;	
    private String chance_number;	
    /**
     * Starts as an empty list, so getAwards_infos never returns null unless null is passed to the
     * setter; parseJson appends to it without clearing, so entries from an earlier call remain.
     */
    private ArrayList<awards_info> awards_infos = new ArrayList<awards_info>();	
	
	public ArrayList<awards_info> getAwards_infos() {
		return awards_infos;
	}
	public void setAwards_infos(ArrayList<awards_info> awards_infos) {
		this.awards_infos = awards_infos;
	}
	
	/**
	 * Static accessor that returns the serialization version constant, 2.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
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
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	
	public String getGame_stardate() {
		return game_stardate;
	}
	public void setGame_stardate(String game_stardate) {
		this.game_stardate = game_stardate;
	}
	public String getGame_enddate() {
		return game_enddate;
	}
	public void setGame_enddate(String game_enddate) {
		this.game_enddate = game_enddate;
	}
	public String getGame_description() {
		return game_description;
	}
	public void setGame_description(String game_description) {
		this.game_description = game_description;
	}
	public String getWinning_rate() {
		return winning_rate;
	}
	public void setWinning_rate(String winning_rate) {
		this.winning_rate = winning_rate;
	}
	public String getWinning_number() {
		return winning_number;
	}
	public void setWinning_number(String winning_number) {
		this.winning_number = winning_number;
	}
	public String getToday_number() {
		return today_number;
	}
	public void setToday_number(String today_number) {
		this.today_number = today_number;
	}
	public String getIs_prizesnumber() {
		return is_prizesnumber;
	}
	public void setIs_prizesnumber(String is_prizesnumber) {
		this.is_prizesnumber = is_prizesnumber;
	}
	public String getIs_manywinning() {
		return is_manywinning;
	}
	public void setIs_manywinning(String is_manywinning) {
		this.is_manywinning = is_manywinning;
	}
	public String getAdd_date() {
		return add_date;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public String getChance_number() {
		return chance_number;
	}
	public void setChance_number(String chance_number) {
		this.chance_number = chance_number;
	}
	public String getGame_status() {
		return game_status;
	}
	public void setGame_status(String game_status) {
		this.game_status = game_status;
	}
	public String getGame_url() {
		return game_url;
	}
	public void setGame_url(String game_url) {
		this.game_url = game_url;
	}
	
	
	/**
	 * Reads the fifteen scalar keys with optString, where a missing key gives an empty string, and
	 * then adds one awards_info per element of the JSON array. A null object skips everything, so
	 * fields and the list stay as they were.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){      	
			game_id = jsonObj.optString("game_id","");		
		    game_type = jsonObj.optString("game_type","");
		    game_name = jsonObj.optString("game_name","");	
		    game_url = jsonObj.optString("game_url","");
		    game_stardate = jsonObj.optString("game_stardate","");	
		    game_enddate = jsonObj.optString("game_enddate","");	
		    game_description = jsonObj.optString("game_description","");
		    winning_rate = jsonObj.optString("winning_rate","");	
		    winning_number = jsonObj.optString("winning_number","");		
		    today_number = jsonObj.optString("today_number","");
		    is_prizesnumber = jsonObj.optString("is_prizesnumber","");
		    is_manywinning = jsonObj.optString("is_manywinning","");    
		    game_status = jsonObj.optString("game_status","");
		    add_date = jsonObj.optString("add_date","");	
		    chance_number = jsonObj.optString("chance_number","");	
			// The JSON key is the singular "awards_info"; optJSONArray returns null when the key
			// is absent or not an array, and that case is skipped below.
			JSONArray jsonArr = jsonObj.optJSONArray("awards_info");
			if(jsonArr!= null){
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each element is cast to JSONObject, so an element that is not an object
					// throws ClassCastException and stops parsing with the list only partly
					// filled.
					JSONObject obj = (JSONObject) jsonArr.get(i);
					// Created with this LyGuaGua as its enclosing instance, because awards_info is
					// an inner class rather than a static nested one.
					awards_info el=new awards_info();
					el.parseJson(obj);
					awards_infos.add(el);
				}
			}
		}
	}

	/**
	 * One award tier of the game, with seven string fields filled by its own parseJson. As a
	 * non-static inner class, every instance is tied to an enclosing LyGuaGua, so code outside
	 * this class must create it through an existing LyGuaGua object. Its fields mirror most of
	 * LyPrize but without the images and win_id.
	 */
	public class awards_info extends BaseElement implements Serializable{
		private String awards_id		;
		private String game_id			;
		private String awards_level		;
		private String awards_name		;
		private String prize_name		;
		private String prize_number		;
		private String prize_surplus		;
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
		
		/**
		 * Copies the seven keys with optString, giving an empty string for any missing key; a null
		 * object leaves every field unchanged.
		 */
		@Override
		public void parseJson(JSONObject jsonObj) throws Exception {
			if(jsonObj != null){
				awards_id = jsonObj.optString("awards_id", "");
				game_id = jsonObj.optString("game_id", "");
				awards_level = jsonObj.optString("awards_level", "");
				awards_name = jsonObj.optString("awards_name", "");
				prize_name = jsonObj.optString("prize_name", "");
				prize_number = jsonObj.optString("prize_number", "");
				prize_surplus = jsonObj.optString("prize_surplus", "");
			}
		}
		
	}
}
