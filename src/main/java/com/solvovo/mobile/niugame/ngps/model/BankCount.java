/*
 * Serializable result for the card list: the cards, the bind limit, a count and the lock flag as
 * text.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's bank cards, how many may be bound, and the lock flag.
 */
public class BankCount implements Serializable {

	private ArrayList<Bank> banks;
	/**
	 * An unset int field reads 0, so a missing limit looks the same as a limit of zero.
	 */
	private int bankLimit;
	/**
	 * count is a separate int; this class does not keep it in step with banks.size().
	 */
	private int count;
	private String bank_lock;

	public ArrayList<Bank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<Bank> banks) {
		this.banks = banks;
	}

	public int getBankLimit() {
		return bankLimit;
	}

	public void setBankLimit(int bankLimit) {
		this.bankLimit = bankLimit;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBank_lock() {
		return bank_lock;
	}

	public void setBank_lock(String bank_lock) {
		this.bank_lock = bank_lock;
	}
}
