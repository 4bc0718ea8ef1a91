/*
 * Serializable holder of one recharge line: bank_id, the deposit bounds and the BanksBean list of
 * banks it can pay from, so lines nest inside AccountRecharge and banks nest inside lines.
 */
package com.solvovo.mobile.niugame.ngps.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * A recharge line; deposit_min and deposit_max are integer text.
 */
public class BanksBeanX implements Serializable {

	private String bank_id;
	/**
	 * Integer text; Integer.parseInt("100") gives 100, while an unset bound is null and would
	 * throw.
	 */
	private String deposit_min;
	private String deposit_max;
	private List<BanksBean> banks;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getDeposit_min() {
		return deposit_min;
	}

	public void setDeposit_min(String deposit_min) {
		this.deposit_min = deposit_min;
	}

	public String getDeposit_max() {
		return deposit_max;
	}

	public void setDeposit_max(String deposit_max) {
		this.deposit_max = deposit_max;
	}

	public List<BanksBean> getBanks() {
		return banks;
	}

	public void setBanks(List<BanksBean> banks) {
		this.banks = banks;
	}
}
