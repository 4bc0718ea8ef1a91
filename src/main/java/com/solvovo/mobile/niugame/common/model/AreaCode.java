package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * One phone country prefix: cn is the country name, number the prefix with its "+".
 */
public class AreaCode implements Serializable {

	private String cn;
	private String number;

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
