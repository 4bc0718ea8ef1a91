/*
 * Serializable recharge order data: the pay type and url, the money, the order id, account_diff
 * and tips, plus a nested BankInfo, a raw params Map and an Account.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A created recharge order and how to pay it (type "qrcode", "form" or "html"). bankInfo,
 * params and account are filled by hand from "bankinfo", "params" and "account".
 */
public class Format implements Serializable {

	private String type;
	private String url;
	/**
	 * money is kept as text, so parse it before doing any arithmetic.
	 */
	private String money;
	private String orderId;
	private String account_diff;
	/**
	 * An unset array is null, so check tips before iterating.
	 */
	private String[] tips;
	private BankInfo bankInfo;
	/**
	 * The Map is raw, so entries come back as Object and callers must cast them; the map's runtime
	 * class must also be Serializable, or serializing a Format fails with
	 * NotSerializableException.
	 */
	private Map params;
	private Account account;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAccount_diff() {
		return account_diff;
	}

	public void setAccount_diff(String account_diff) {
		this.account_diff = account_diff;
	}

	public String[] getTips() {
		return tips;
	}

	public void setTips(String[] tips) {
		this.tips = tips;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
