/*
 * Serializable page result holding a page count as text and two lists, one of UserMessage and one
 * of LoginInfo. A list that was never set stays null, so callers must check whichever list they
 * read.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of station messages (or of login records); pageCount is text.
 */
public class MessageCount implements Serializable {

	/**
	 * pageCount is text, so parse it before comparing it with a page number.
	 */
	private String pageCount;
	private List<UserMessage> list;
	private List<LoginInfo> loginList;

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public List<UserMessage> getList() {
		return list;
	}

	public void setList(List<UserMessage> list) {
		this.list = list;
	}

	public List<LoginInfo> getLoginList() {
		return loginList;
	}

	public void setLoginList(List<LoginInfo> loginList) {
		this.loginList = loginList;
	}
}
