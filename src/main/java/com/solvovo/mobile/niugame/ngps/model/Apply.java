package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.List;

/**
 * The players of a roll room: count is their total as text.
 */
public class Apply implements Serializable {

	private String count;
	private List<Player> list;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Player> getList() {
		return list;
	}

	public void setList(List<Player> list) {
		this.list = list;
	}
}
