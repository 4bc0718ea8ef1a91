/*
 * Serializable holder of five string values for a Niubi exchange: can_change, the virtual and the
 * ordinary available balance, the minimum exchange amount and virtualChange.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * Niubi exchange state; can_change and virtual_exchange_min are integer text.
 */
public class NewMoney implements Serializable {

	/**
	 * Integer.parseInt throws NumberFormatException on null, empty or decimal text, so callers
	 * must guard this field and virtual_exchange_min before parsing them.
	 */
	private String can_change;
	private String available_virtual_balance;
	private String available_balance;
	private String virtual_exchange_min;
	private String virtualChange;

	public String getCan_change() {
		return can_change;
	}

	public void setCan_change(String can_change) {
		this.can_change = can_change;
	}

	public String getAvailable_virtual_balance() {
		return available_virtual_balance;
	}

	public void setAvailable_virtual_balance(String available_virtual_balance) {
		this.available_virtual_balance = available_virtual_balance;
	}

	public String getAvailable_balance() {
		return available_balance;
	}

	public void setAvailable_balance(String available_balance) {
		this.available_balance = available_balance;
	}

	public String getVirtual_exchange_min() {
		return virtual_exchange_min;
	}

	public void setVirtual_exchange_min(String virtual_exchange_min) {
		this.virtual_exchange_min = virtual_exchange_min;
	}

	public String getVirtualChange() {
		return virtualChange;
	}

	public void setVirtualChange(String virtualChange) {
		this.virtualChange = virtualChange;
	}
}
