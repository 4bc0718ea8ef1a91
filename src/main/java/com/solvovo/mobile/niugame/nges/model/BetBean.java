/*
 * A Serializable holder of display text for one bet. Every field is a String with a plain getter
 * and setter, and there is no parsing or validation.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * What the bet popup shows for one pick; filled by BetPopupwindow, never parsed.
 */
public class BetBean implements Serializable {

	/**
	 * Each field, including balance and the limits, is a String. Any amount has to be parsed
	 * before it is used in arithmetic.
	 */
	private String money_type;
	private String matchInfo;
	private String team_1;
	private String team_2;
	private String betInfo;
	private String betPercent;
	private String balance;
	/**
	 * Compare the limits only after parsing them, because string order puts "100" before "9".
	 */
	private String minValue;
	private String maxValue;

	public String getMoney_type() {
		return money_type;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public String getMatchInfo() {
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo) {
		this.matchInfo = matchInfo;
	}

	public String getTeam_1() {
		return team_1;
	}

	public void setTeam_1(String team_1) {
		this.team_1 = team_1;
	}

	public String getTeam_2() {
		return team_2;
	}

	public void setTeam_2(String team_2) {
		this.team_2 = team_2;
	}

	public String getBetInfo() {
		return betInfo;
	}

	public void setBetInfo(String betInfo) {
		this.betInfo = betInfo;
	}

	public String getBetPercent() {
		return betPercent;
	}

	public void setBetPercent(String betPercent) {
		this.betPercent = betPercent;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
}
