/*
 * Serializable row of the login history, holding the time, the IP text and the area text as
 * strings, exactly as received.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * One login record.
 */
public class LoginInfo implements Serializable {

	/**
	 * time is text, so sorting or reformatting it needs a parse first.
	 */
	private String time;
	private String real_ip;
	private String area_info;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReal_ip() {
		return real_ip;
	}

	public void setReal_ip(String real_ip) {
		this.real_ip = real_ip;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}
}
