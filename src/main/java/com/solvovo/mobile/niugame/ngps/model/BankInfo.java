package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * Where a recharge order is paid: api_url for a form post, deposit_type for an offline transfer.
 */
public class BankInfo implements Serializable {

	private String api_url;
	private String bank_name;
	private String deposit_type;

	public String getApi_url() {
		return api_url;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getDeposit_type() {
		return deposit_type;
	}

	public void setDeposit_type(String deposit_type) {
		this.deposit_type = deposit_type;
	}
}
