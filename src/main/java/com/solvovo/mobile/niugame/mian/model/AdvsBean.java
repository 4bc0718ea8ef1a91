/*
 * A Serializable holder for one banner, made of private fields with plain getters and setters and
 * no checks or logic.
 */
package com.solvovo.mobile.niugame.mian.model;

import java.io.Serializable;

/**
 * One banner of the new home page. goactive 1 switches to the exchange page after the jump.
 */
public class AdvsBean implements Serializable {

	/**
	 * All text fields stay null when they are not set. Callers must check them before loading an
	 * image or opening a page.
	 */
	private String image_path;
	private String goap;
	private String url;
	private String title;
	/**
	 * goactive is a primitive int, so a missing value reads as 0 and never as null.
	 */
	private int goactive;

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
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

	public int getGoactive() {
		return goactive;
	}

	public void setGoactive(int goactive) {
		this.goactive = goactive;
	}
}
