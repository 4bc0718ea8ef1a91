/*
 * Serializable holder of the withdrawal page data, mixing types: the card list and balance text,
 * double limit amounts, and int counts, bounds and flag. The ints and doubles read 0 when never
 * set, so a zero bound cannot be told apart from a missing one, while userMoney and banks read
 * null. The banks getter returns the stored ArrayList itself, so edits made through it change this
 * bean.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Withdrawal page data: cards, balance, turnover still owed and the limits.
 */
public class WithDraw implements Serializable {

	private ArrayList<Bank> banks;
	private int bankLimit;
	/**
	 * Balance as text while the limits below are doubles; parse it before comparing it against
	 * them.
	 */
	private String userMoney;
	private double limitAmount;
	private double limitNewYearAmount;
	private int todayLeftWithdraw;
	private int maxWithdraw;
	/**
	 * Whole-number bounds kept as int, so fractional amounts cannot be represented in them.
	 */
	private int withdraw_min;
	private int withdraw_max;
	private int hasSecurityPwd;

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

	public String getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	public double getLimitAmount() {
		return limitAmount;
	}

	public void setLimitAmount(double limitAmount) {
		this.limitAmount = limitAmount;
	}

	public double getLimitNewYearAmount() {
		return limitNewYearAmount;
	}

	public void setLimitNewYearAmount(double limitNewYearAmount) {
		this.limitNewYearAmount = limitNewYearAmount;
	}

	public int getTodayLeftWithdraw() {
		return todayLeftWithdraw;
	}

	public void setTodayLeftWithdraw(int todayLeftWithdraw) {
		this.todayLeftWithdraw = todayLeftWithdraw;
	}

	public int getMaxWithdraw() {
		return maxWithdraw;
	}

	public void setMaxWithdraw(int maxWithdraw) {
		this.maxWithdraw = maxWithdraw;
	}

	public int getWithdraw_min() {
		return withdraw_min;
	}

	public void setWithdraw_min(int withdraw_min) {
		this.withdraw_min = withdraw_min;
	}

	public int getWithdraw_max() {
		return withdraw_max;
	}

	public void setWithdraw_max(int withdraw_max) {
		this.withdraw_max = withdraw_max;
	}

	public int getHasSecurityPwd() {
		return hasSecurityPwd;
	}

	public void setHasSecurityPwd(int hasSecurityPwd) {
		this.hasSecurityPwd = hasSecurityPwd;
	}
}
