/*
 * Serializable holder of one inventory record's time, market name and record type name, all text.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;

/**
 * One inventory record; time is unix seconds.
 */
public class RecordsBean implements Serializable {

	/**
	 * Unix seconds as text; "60" means one minute after the epoch and must be multiplied by 1000
	 * for java.util.Date.
	 */
	private String time;
	private String market_name;
	private String record_type_name;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getRecord_type_name() {
		return record_type_name;
	}

	public void setRecord_type_name(String record_type_name) {
		this.record_type_name = record_type_name;
	}
}
