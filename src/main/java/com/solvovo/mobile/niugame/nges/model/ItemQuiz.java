/*
 * A Serializable holder for one betting record: team, game and odds text, money amounts, status
 * flags and ids. All seventeen fields are Strings with plain accessors, so any numeric or date use
 * has to parse them first.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * One betting record; writetime is unix seconds as text.
 */
public class ItemQuiz implements Serializable {

	/**
	 * Multiply by 1000 for Java time; for example, 1500000000 becomes 1500000000000 ms.
	 */
	private String writetime;
	private String desc;
	private String game_type_logo;
	/**
	 * These flags are text. Test them with string comparison and a null guard, not with numeric or
	 * boolean checks.
	 */
	private String is_getprize;
	private String is_cancel;
	/**
	 * Amount and win_money are text amounts. Parse them before comparing or adding, because "100"
	 * sorts before "9".
	 */
	private String amount;
	private String can_change;
	private String win_money;
	private String betresult;
	private String team_name_1;
	private String team_name_2;
	private String game_name;
	private String money_type_show;
	/**
	 * The odds are text as well, and have to be parsed before any stake-times-odds calculation.
	 */
	private String odds;
	private String points_mobile;
	/**
	 * order_id and projectid identify the record. They are plain Strings and nothing here checks
	 * their format.
	 */
	private String order_id;
	private String projectid;

	public String getWritetime() {
		return writetime;
	}

	public void setWritetime(String writetime) {
		this.writetime = writetime;
	}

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

	public String getIs_getprize() {
		return is_getprize;
	}

	public void setIs_getprize(String is_getprize) {
		this.is_getprize = is_getprize;
	}

	public String getIs_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCan_change() {
		return can_change;
	}

	public void setCan_change(String can_change) {
		this.can_change = can_change;
	}

	public String getWin_money() {
		return win_money;
	}

	public void setWin_money(String win_money) {
		this.win_money = win_money;
	}

	public String getBetresult() {
		return betresult;
	}

	public void setBetresult(String betresult) {
		this.betresult = betresult;
	}

	public String getTeam_name_1() {
		return team_name_1;
	}

	public void setTeam_name_1(String team_name_1) {
		this.team_name_1 = team_name_1;
	}

	public String getTeam_name_2() {
		return team_name_2;
	}

	public void setTeam_name_2(String team_name_2) {
		this.team_name_2 = team_name_2;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getMoney_type_show() {
		return money_type_show;
	}

	public void setMoney_type_show(String money_type_show) {
		this.money_type_show = money_type_show;
	}

	public String getOdds() {
		return odds;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public String getPoints_mobile() {
		return points_mobile;
	}

	public void setPoints_mobile(String points_mobile) {
		this.points_mobile = points_mobile;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
}
