/*
 * Plain holder for a user's score and sign-in figures, read and written only through its getters
 * and setters. It does not extend BaseElement and has no JSON parsing, so whoever builds it must
 * set each field. All seven values are strings, so counts such as conSignDays or userTotalScore
 * must be parsed before use, and any field never set stays null.
 */
package com.fz.louyouhui.elements;

public class IntegralData {
	/**规则说明*/
	private String scoreRules;
	
	/**上一次签到时间*/
	private String lastSignTime;
	
	/**总积分*/
	private String userTotalScore;
	
	/**今日签到状态*/
	private String todaySignState;
	
	/**击败多少的用户*/
	private String beatUser;
	
	/**连续签到天数*/
	private String conSignDays;
	
	/**用户id*/
	private String user_id;

	public String getScoreRules() {
		return scoreRules;
	}

	public void setScoreRules(String scoreRules) {
		this.scoreRules = scoreRules;
	}

	public String getLastSignTime() {
		return lastSignTime;
	}

	public void setLastSignTime(String lastSignTime) {
		this.lastSignTime = lastSignTime;
	}

	public String getUserTotalScore() {
		return userTotalScore;
	}

	public void setUserTotalScore(String userTotalScore) {
		this.userTotalScore = userTotalScore;
	}

	public String getTodaySignState() {
		return todaySignState;
	}

	public void setTodaySignState(String todaySignState) {
		this.todaySignState = todaySignState;
	}

	public String getBeatUser() {
		return beatUser;
	}

	public void setBeatUser(String beatUser) {
		this.beatUser = beatUser;
	}

	public String getConSignDays() {
		return conSignDays;
	}

	public void setConSignDays(String conSignDays) {
		this.conSignDays = conSignDays;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	
	
}
