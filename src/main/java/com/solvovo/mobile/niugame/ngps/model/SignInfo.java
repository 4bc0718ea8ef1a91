package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * Sign-in result: day is the number of days signed.
 */
public class SignInfo implements Serializable {

	private String day;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
