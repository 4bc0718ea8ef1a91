/*
 * Serializable pair of balances kept as text; parse before arithmetic, and note that an unset
 * balance reads null, not zero.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * The user's cash and niubi balances.
 */
public class Wallet implements Serializable {

	private String balance;
	private String virtual_balance;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVirtual_balance() {
		return virtual_balance;
	}

	public void setVirtual_balance(String virtual_balance) {
		this.virtual_balance = virtual_balance;
	}
}
