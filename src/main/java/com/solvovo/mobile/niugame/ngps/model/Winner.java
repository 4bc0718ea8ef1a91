/*
 * Serializable holder of a winner's display fields plus the won item's icon URL in icon_url,
 * separate from the head_image avatar URL; all are text that read null until set.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * A winner of a roll room and the item won; color is "#RRGGBB".
 */
public class Winner implements Serializable {

	private String head_image;
	private String icon_url;
	/**
	 * Keeps the leading "#", unlike the tag and item colours, which are stored without it.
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

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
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
