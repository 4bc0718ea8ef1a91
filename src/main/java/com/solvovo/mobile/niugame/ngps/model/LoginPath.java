/*
 * Serializable wrapper around a single url string.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * A page address.
 */
public class LoginPath implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
