/*
 * A Serializable holder for one match entry. It has team, event and logo text, several String
 * flags, time fields, and a list of Handicap plays. The class only stores values: every field has
 * a plain getter and setter, and there is no derived state or checking.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.List;

/**
 * One match of the esports list with its handicaps (points). Times are unix seconds as text.
 */
public class BetItem implements Serializable {

	private String event_name;
	private String team_name_1;
	private String team_name_2;
	private String desc;
	/**
	 * The percentages are text, so any bar or ratio built from them has to parse both values
	 * first.
	 */
	private String team_percentage_1;
	private String team_percentage_2;
	/**
	 * The is_ flags are Strings, not booleans. Compare them as text, and guard against null, which
	 * is the value when a flag is missing.
	 */
	private String is_del;
	private String is_end;
	/**
	 * The times are text too. Multiply by 1000 to get milliseconds; for example, 1600000000
	 * becomes 1600000000000.
	 */
	private String sale_end_time;
	private String is_bowls;
	private String continue_bowls;
	private String game_start_time;
	private String show_time;
	private String team_logo_1;
	private String team_logo_2;
	private String game_logo;
	/**
	 * The plays for this match. The list is null until it is set, so check it before reading its
	 * size.
	 */
	private List<Handicap> points;

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTeam_percentage_1() {
		return team_percentage_1;
	}

	public void setTeam_percentage_1(String team_percentage_1) {
		this.team_percentage_1 = team_percentage_1;
	}

	public String getTeam_percentage_2() {
		return team_percentage_2;
	}

	public void setTeam_percentage_2(String team_percentage_2) {
		this.team_percentage_2 = team_percentage_2;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getSale_end_time() {
		return sale_end_time;
	}

	public void setSale_end_time(String sale_end_time) {
		this.sale_end_time = sale_end_time;
	}

	public String getIs_bowls() {
		return is_bowls;
	}

	public void setIs_bowls(String is_bowls) {
		this.is_bowls = is_bowls;
	}

	public String getContinue_bowls() {
		return continue_bowls;
	}

	public void setContinue_bowls(String continue_bowls) {
		this.continue_bowls = continue_bowls;
	}

	public String getGame_start_time() {
		return game_start_time;
	}

	public void setGame_start_time(String game_start_time) {
		this.game_start_time = game_start_time;
	}

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	public String getTeam_logo_1() {
		return team_logo_1;
	}

	public void setTeam_logo_1(String team_logo_1) {
		this.team_logo_1 = team_logo_1;
	}

	public String getTeam_logo_2() {
		return team_logo_2;
	}

	public void setTeam_logo_2(String team_logo_2) {
		this.team_logo_2 = team_logo_2;
	}

	public String getGame_logo() {
		return game_logo;
	}

	public void setGame_logo(String game_logo) {
		this.game_logo = game_logo;
	}

	public List<Handicap> getPoints() {
		return points;
	}

	public void setPoints(List<Handicap> points) {
		this.points = points;
	}
}
