package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * A bank a card can be bound to, from assets bank.txt.
 */
public class Banks implements Serializable {

	private String bank_id;
	private String bank_name;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
