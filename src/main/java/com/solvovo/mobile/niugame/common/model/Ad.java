package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * One home banner ad; image_path is the picture URL.
 */
public class Ad implements Serializable {

	private String image_path;

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}
