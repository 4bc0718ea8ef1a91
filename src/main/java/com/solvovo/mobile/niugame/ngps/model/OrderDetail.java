/*
 * Plain serializable holder for one order's fields, filled by setters and read by getters with no
 * checks or conversion; every value, the amount included, stays text exactly as set, and a field
 * never set reads null.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order; process holds [label, time] steps.
 */
public class OrderDetail implements Serializable {

	private String order_type_id;
	private String title;
	private String status;
	/**
	 * Amount as text; nothing here parses or checks it.
	 */
	private String amount;
	private String time;
	private String order_no;
	private String bankname;
	private String bankcardPart;
	private String realname;
	/**
	 * Each array is one step; the getter returns this same list object, so a caller that edits it
	 * edits what this bean holds, and an unset step list reads null.
	 */
	private List<String[]> process;

	public String getOrder_type_id() {
		return order_type_id;
	}

	public void setOrder_type_id(String order_type_id) {
		this.order_type_id = order_type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankcardPart() {
		return bankcardPart;
	}

	public void setBankcardPart(String bankcardPart) {
		this.bankcardPart = bankcardPart;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public List<String[]> getProcess() {
		return process;
	}

	public void setProcess(List<String[]> process) {
		this.process = process;
	}
}
