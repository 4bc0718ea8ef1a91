/*
 * Serializable holder of one player's display fields, all text set and read back as-is; any field
 * never set reads null, and nothing here checks that color really has the six-digit hex form.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * A player of a roll room; color is "#RRGGBB".
 */
public class Player implements Serializable {

	private String head_image;
	/**
	 * Kept with its leading "#".
	 */
	private String color;
	private String user_lever;
	private String username;

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
