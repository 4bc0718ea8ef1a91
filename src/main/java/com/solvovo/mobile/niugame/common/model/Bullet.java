package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * Host lookup answer: apiurl is the API base URL, constkey is kept in the GLOBAL preferences.
 */
public class Bullet implements Serializable {

	private String apiurl;
	private String constkey;

	public String getApiurl() {
		return apiurl;
	}

	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}

	public String getConstkey() {
		return constkey;
	}

	public void setConstkey(String constkey) {
		this.constkey = constkey;
	}
}
