/*
 * Serializable holder of the logged-in user's profile, levels, points and account flags, filled
 * field by field and read back as-is. Text fields read null until set, while the four int flags
 * read 0, so a 0 cannot tell an explicit 0 from a value that was never assigned. LoginActivity
 * stores the parsed instance in ApplicationHelper.user and in the preferences, so both places hold
 * this shape.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * The logged-in user, kept in the preferences. The int flags are 1 when set.
 */
public class User implements Serializable {

	private String user_id;
	private String userName;
	private String nickName;
	private String headimage;
	private String specific_sign;
	private String tel;
	private String uuid;
	/**
	 * user_lever, user_points and leverMax are all text; parse them before comparing, since as
	 * strings "10" sorts before "9".
	 */
	private String user_lever;
	private String user_points;
	private String leverMax;
	/**
	 * Plain text, not a SignInfo object; nothing in this class converts between the two.
	 */
	private String signInfo;
	private String registertime;
	/**
	 * Birth and register time are text; their format is not checked here.
	 */
	private String birth;
	private int have_bank;
	private int hassecuritypwd;
	private int hasloginpwd;
	private int unchangeflag;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getSpecific_sign() {
		return specific_sign;
	}

	public void setSpecific_sign(String specific_sign) {
		this.specific_sign = specific_sign;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUser_lever() {
		return user_lever;
	}

	public void setUser_lever(String user_lever) {
		this.user_lever = user_lever;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public String getLeverMax() {
		return leverMax;
	}

	public void setLeverMax(String leverMax) {
		this.leverMax = leverMax;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public String getRegistertime() {
		return registertime;
	}

	public void setRegistertime(String registertime) {
		this.registertime = registertime;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public int getHave_bank() {
		return have_bank;
	}

	public void setHave_bank(int have_bank) {
		this.have_bank = have_bank;
	}

	public int getHassecuritypwd() {
		return hassecuritypwd;
	}

	public void setHassecuritypwd(int hassecuritypwd) {
		this.hassecuritypwd = hassecuritypwd;
	}

	public int getHasloginpwd() {
		return hasloginpwd;
	}

	public void setHasloginpwd(int hasloginpwd) {
		this.hasloginpwd = hasloginpwd;
	}

	public int getUnchangeflag() {
		return unchangeflag;
	}

	public void setUnchangeflag(int unchangeflag) {
		this.unchangeflag = unchangeflag;
	}
}
