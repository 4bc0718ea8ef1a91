/*
 * Holds two string values, lever and showPassword, with plain getters and setters; both stay null
 * until set.
 */
package com.solvovo.mobile.niugame.ngps.model.room;

import java.io.Serializable;

public class CreateRollBean implements Serializable {
	private String lever;
	private String showPassword;

	public String getLever() {
		return lever;
	}

	public void setLever(String lever) {
		this.lever = lever;
	}

	public String getShowPassword() {
		return showPassword;
	}

	public void setShowPassword(String showPassword) {
		this.showPassword = showPassword;
	}

	@Override
	public String toString() {
		// Both values are quoted, so an unset field appears as 'null' in quotes.
		return "CreateRollBean{lever='" + lever + "', showPassword='"
				+ showPassword + "'}";
	}
	
	

}
