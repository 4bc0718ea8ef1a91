/*
 * A Serializable holder for a whole room view: a nested RInfo, the prize list, int flags, a colour
 * string, the user's level and a String array. Every field has a plain getter and setter, and
 * there is no logic.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.List;

/**
 * A roll room view: the room, its prizes and the viewer's state in it (0/1 flags).
 */
public class RoomInfo implements Serializable {

	private RInfo info;
	private List<Prize> items;
	/**
	 * These flags are primitive ints, so a missing value reads as 0 and tests can use == 1 without
	 * a null guard.
	 */
	private int is_owner;
	private int has_applyed;
	private int need_pass;
	private int passAvalible;
	/**
	 * The colour and level are text with no format checked here, so callers must parse them
	 * themselves.
	 */
	private String color;
	private String user_lever;
	/**
	 * needJoin is an array that stays null until it is set, so check it before reading its length.
	 */
	private String[] needJoin;

	public RInfo getInfo() {
		return info;
	}

	public void setInfo(RInfo info) {
		this.info = info;
	}

	public List<Prize> getItems() {
		return items;
	}

	public void setItems(List<Prize> items) {
		this.items = items;
	}

	public int getIs_owner() {
		return is_owner;
	}

	public void setIs_owner(int is_owner) {
		this.is_owner = is_owner;
	}

	public int getHas_applyed() {
		return has_applyed;
	}

	public void setHas_applyed(int has_applyed) {
		this.has_applyed = has_applyed;
	}

	public int getNeed_pass() {
		return need_pass;
	}

	public void setNeed_pass(int need_pass) {
		this.need_pass = need_pass;
	}

	public int getPassAvalible() {
		return passAvalible;
	}

	public void setPassAvalible(int passAvalible) {
		this.passAvalible = passAvalible;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getUser_lever() {
		return user_lever;
	}

	public void setUser_lever(String user_lever) {
		this.user_lever = user_lever;
	}

	public String[] getNeedJoin() {
		return needJoin;
	}

	public void setNeedJoin(String[] needJoin) {
		this.needJoin = needJoin;
	}
}
