/*
 * Serializable holder of five plain strings for an offline recharge account: the bank, the
 * account, a name, extra bank text and a QR code image value, none of them checked. Format keeps
 * an Account field, so this class must stay Serializable for a Format to serialize.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * Receiving account of an offline recharge (the "acount" spelling is the server's).
 */
public class Account implements Serializable {

	private String acount_bank;
	private String acount;
	private String name;
	private String acount_bank_info;
	private String acount_qrcode_img;

	public String getAcount_bank() {
		return acount_bank;
	}

	public void setAcount_bank(String acount_bank) {
		this.acount_bank = acount_bank;
	}

	public String getAcount() {
		return acount;
	}

	public void setAcount(String acount) {
		this.acount = acount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAcount_bank_info() {
		return acount_bank_info;
	}

	public void setAcount_bank_info(String acount_bank_info) {
		this.acount_bank_info = acount_bank_info;
	}

	public String getAcount_qrcode_img() {
		return acount_qrcode_img;
	}

	public void setAcount_qrcode_img(String acount_qrcode_img) {
		this.acount_qrcode_img = acount_qrcode_img;
	}
}
