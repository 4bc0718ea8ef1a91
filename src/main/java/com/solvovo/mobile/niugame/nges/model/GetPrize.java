package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of bets; pageCount is the number of pages.
 */
public class GetPrize implements Serializable {

	private List<BetPrize> list;
	private int pageCount;

	public List<BetPrize> getList() {
		return list;
	}

	public void setList(List<BetPrize> list) {
		this.list = list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
