/*
 * A Serializable holder of pre-bet balances and limits, in two parallel groups of three String
 * fields with plain accessors.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * Balances and limits before a bet, for cash (money_) and niubi (virtual_). The max values are
 * integer text.
 */
public class BetCheck implements Serializable {

	/**
	 * The balances and minimums are text as well, so a numeric check such as stake >= min has to
	 * parse both sides first.
	 */
	private String money_balance;
	private String money_min;
	/**
	 * Because this is integer text, Integer.parseInt can read it, while a decimal value here would
	 * make that call throw.
	 */
	private String money_max;
	private String virtual_balance;
	private String virtual_min;
	private String virtual_max;

	public String getMoney_balance() {
		return money_balance;
	}

	public void setMoney_balance(String money_balance) {
		this.money_balance = money_balance;
	}

	public String getMoney_min() {
		return money_min;
	}

	public void setMoney_min(String money_min) {
		this.money_min = money_min;
	}

	public String getMoney_max() {
		return money_max;
	}

	public void setMoney_max(String money_max) {
		this.money_max = money_max;
	}

	public String getVirtual_balance() {
		return virtual_balance;
	}

	public void setVirtual_balance(String virtual_balance) {
		this.virtual_balance = virtual_balance;
	}

	public String getVirtual_min() {
		return virtual_min;
	}

	public void setVirtual_min(String virtual_min) {
		this.virtual_min = virtual_min;
	}

	public String getVirtual_max() {
		return virtual_max;
	}

	public void setVirtual_max(String virtual_max) {
		this.virtual_max = virtual_max;
	}
}
