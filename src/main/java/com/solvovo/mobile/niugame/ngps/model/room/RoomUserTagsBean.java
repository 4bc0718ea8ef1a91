/*
 * Serializable holder of one tag's name with its background_app and color_app colour values, as
 * carried in RoomBean.tags.
 */
package com.solvovo.mobile.niugame.ngps.model.room;

import java.io.Serializable;

/**
 * A user tag; the colours are hex without "#".
 */
public class RoomUserTagsBean implements Serializable {

	private String tag_name;
	/**
	 * Prepend "#" before parsing: "333333" becomes "#333333".
	 */
	private String background_app;
	private String color_app;

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getBackground_app() {
		return background_app;
	}

	public void setBackground_app(String background_app) {
		this.background_app = background_app;
	}

	public String getColor_app() {
		return color_app;
	}

	public void setColor_app(String color_app) {
		this.color_app = color_app;
	}
}
