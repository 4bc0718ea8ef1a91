/*
 * A Serializable holder for one placed bet in a list. All nine fields are Strings with plain
 * accessors and no parsing.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * One bet of the ongoing or settled list; desc holds the play and odds label split by "&nbsp;".
 */
public class BetPrize implements Serializable {

	/**
	 * Splitting on the separator gives the parts. For example, "Winner&nbsp;1.85" becomes "Winner"
	 * and "1.85"; text without the separator gives a single element.
	 */
	private String desc;
	private String game_type_logo;
	private String team_name;
	/**
	 * user_points and amount are text, so any sum or payout calculation has to parse them first.
	 */
	private String user_points;
	private String amount;
	private String money_type_show;
	/**
	 * can_change and win_lose are text flags. Compare them as strings and allow for null.
	 */
	private String can_change;
	private String win_lose;
	private String projectid;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGame_type_logo() {
		return game_type_logo;
	}

	public void setGame_type_logo(String game_type_logo) {
		this.game_type_logo = game_type_logo;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMoney_type_show() {
		return money_type_show;
	}

	public void setMoney_type_show(String money_type_show) {
		this.money_type_show = money_type_show;
	}

	public String getCan_change() {
		return can_change;
	}

	public void setCan_change(String can_change) {
		this.can_change = can_change;
	}

	public String getWin_lose() {
		return win_lose;
	}

	public void setWin_lose(String win_lose) {
		this.win_lose = win_lose;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
}
