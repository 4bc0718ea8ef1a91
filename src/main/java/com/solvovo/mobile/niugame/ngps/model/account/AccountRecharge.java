/*
 * Serializable holder of one recharge method: its type_id and display name, src text and the list
 * of BanksBeanX lines, each of which carries its own deposit bounds and banks.
 */
package com.solvovo.mobile.niugame.ngps.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * A recharge method (type_id "1".."7") with its lines (banks).
 */
public class AccountRecharge implements Serializable {

	private String type_id;
	private String type_name;
	private String src;
	/**
	 * The getter returns this stored list itself; it is null until set.
	 */
	private List<BanksBeanX> banks;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public List<BanksBeanX> getBanks() {
		return banks;
	}

	public void setBanks(List<BanksBeanX> banks) {
		this.banks = banks;
	}
}
