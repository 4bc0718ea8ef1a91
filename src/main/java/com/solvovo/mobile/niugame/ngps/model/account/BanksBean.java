package com.solvovo.mobile.niugame.ngps.model.account;

import java.io.Serializable;

/**
 * A bank that an online bank recharge line can pay from.
 */
public class BanksBean implements Serializable {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
