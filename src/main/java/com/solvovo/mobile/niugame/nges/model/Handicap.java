/*
 * A Serializable holder for one play of a match: the odds for each side, team names, status fields
 * and times. Every field has a plain getter and setter, and there is no derived state.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * One play of a match. The team points are decimal odds; times are unix seconds as text.
 */
public class Handicap implements Serializable {

	private String id;
	private String play_name;
	/**
	 * With decimal odds, a stake of 100 at 1.85 returns 185 in total, which is 85 of profit. Parse
	 * the text before doing this calculation.
	 */
	private String team_1_point;
	private String team_2_point;
	private String team_name_1;
	private String team_name_2;
	private String match_number;
	private String is_del;
	/**
	 * Both sale times are text. Use them as epoch milliseconds only after parsing them and
	 * multiplying by 1000.
	 */
	private String sale_end_down_time;
	private String sale_end_time;
	/**
	 * is_danger is the only int field, so it reads as 0 when missing, while the String flags read
	 * as null.
	 */
	private int is_danger;
	private String winner;
	private String is_finish;
	private String ext_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlay_name() {
		return play_name;
	}

	public void setPlay_name(String play_name) {
		this.play_name = play_name;
	}

	public String getTeam_1_point() {
		return team_1_point;
	}

	public void setTeam_1_point(String team_1_point) {
		this.team_1_point = team_1_point;
	}

	public String getTeam_2_point() {
		return team_2_point;
	}

	public void setTeam_2_point(String team_2_point) {
		this.team_2_point = team_2_point;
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

	public String getMatch_number() {
		return match_number;
	}

	public void setMatch_number(String match_number) {
		this.match_number = match_number;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getSale_end_down_time() {
		return sale_end_down_time;
	}

	public void setSale_end_down_time(String sale_end_down_time) {
		this.sale_end_down_time = sale_end_down_time;
	}

	public String getSale_end_time() {
		return sale_end_time;
	}

	public void setSale_end_time(String sale_end_time) {
		this.sale_end_time = sale_end_time;
	}

	public int getIs_danger() {
		return is_danger;
	}

	public void setIs_danger(int is_danger) {
		this.is_danger = is_danger;
	}

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getExt_type() {
		return ext_type;
	}

	public void setExt_type(String ext_type) {
		this.ext_type = ext_type;
	}
}
