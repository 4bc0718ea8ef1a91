package com.solvovo.mobile.niugame.mian.model;

import java.io.Serializable;

/**
 * A home tile or an activity entry: goap is a full activity class name, url a web page;
 * hide "1" hides the web page title, code identifies the tile in the saved order.
 */
public class JumpBean implements Serializable {

	private String code;
	private String img;
	private String goap;
	private String url;
	private String title;
	private String hide;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getGoap() {
		return goap;
	}

	public void setGoap(String goap) {
		this.goap = goap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}
}
