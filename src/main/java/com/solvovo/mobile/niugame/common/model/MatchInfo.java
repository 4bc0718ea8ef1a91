/*
 * Serializable data holder for one match: string fields with a getter and setter each, plus a
 * Points reference. Field and accessor names keep the server's snake_case keys, because fastjson
 * binds values by property name; renaming an accessor changes which key it reads. Every value,
 * ids, flags and times included, stays text, so callers parse it themselves; for example,
 * sale_end_time can be passed straight to TimeUtils.setLeftTime.
 */
package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * One hot match on the main page. sale_end_time is unix seconds as text; points is parsed on
 * its own and attached by HomeFragment.
 */
public class MatchInfo implements Serializable {

	private String id;
	private String team_logo_1;
	private String team_logo_2;
	private String team_name_1;
	private String team_name_2;
	private String event_name;
	private String mathes;
	private String sale_end_time;
	private String is_end;
	private Points points;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getMathes() {
		return mathes;
	}

	public void setMathes(String mathes) {
		this.mathes = mathes;
	}

	public String getSale_end_time() {
		return sale_end_time;
	}

	public void setSale_end_time(String sale_end_time) {
		this.sale_end_time = sale_end_time;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public Points getPoints() {
		return points;
	}

	public void setPoints(Points points) {
		this.points = points;
	}
}
