/*
 * Wraps a list of SteamBean items behind one getter and setter, with data null until set.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;
import java.util.List;

public class SteamInfo implements Serializable{
	private List<SteamBean> data;

	public List<SteamBean> getData() {
		return data;
	}

	public void setData(List<SteamBean> data) {
		this.data = data;
	}
	
	
}
