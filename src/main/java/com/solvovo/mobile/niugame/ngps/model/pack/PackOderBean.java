/*
 * Holds a response with an integer status and a list of TradeOrderBean entries; toString prints
 * the status and lets ArrayList format each entry through TradeOrderBean.toString.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class PackOderBean implements Serializable{

	private int status;
	private ArrayList<TradeOrderBean> data;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<TradeOrderBean> getData() {
		return data;
	}
	public void setData(ArrayList<TradeOrderBean> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "PackOderBean{status=" + status + ", data=" + data + "}";
	}
	
	
	
}
