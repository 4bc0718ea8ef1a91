package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the esports match list.
 */
public class MainBet implements Serializable {

	private List<BetItem> list;

	public List<BetItem> getList() {
		return list;
	}

	public void setList(List<BetItem> list) {
		this.list = list;
	}
}
