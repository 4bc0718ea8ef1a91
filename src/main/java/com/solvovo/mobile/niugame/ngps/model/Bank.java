/*
 * Serializable record of one bound bank card: two ids, the bank name and logo, account fields,
 * province and city, a default flag, an update time, a color array and a local selected flag.
 * Every server field is a string except the color array.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * One bank card of the user; setdefault "1" marks the default card, selected is screen state.
 */
public class Bank implements Serializable {

	/**
	 * id and bank_id are separate fields; bank_id and bank_name have the same names as the fields
	 * of Banks.
	 */
	private String id;
	private String bank_id;
	private String bank_name;
	private String account;
	private String account_name;
	private String province;
	private String city;
	/**
	 * The flag is kept as text, so test it with "1".equals(setdefault), which also copes with
	 * null.
	 */
	private String setdefault;
	private String show_acount;
	private String logo;
	private String update_time;
	/**
	 * Nothing here checks this array's length, so check for null and for size before reading an
	 * index.
	 */
	private String[] bank_color;
	/**
	 * A new Bank starts with this set to false, and since the field is not transient it is
	 * serialized along with the rest.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSetdefault() {
		return setdefault;
	}

	public void setSetdefault(String setdefault) {
		this.setdefault = setdefault;
	}

	public String getShow_acount() {
		return show_acount;
	}

	public void setShow_acount(String show_acount) {
		this.show_acount = show_acount;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String[] getBank_color() {
		return bank_color;
	}

	public void setBank_color(String[] bank_color) {
		this.bank_color = bank_color;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
