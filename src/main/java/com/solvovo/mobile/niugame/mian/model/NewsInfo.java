package com.solvovo.mobile.niugame.mian.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news or notices; pageCount is the number of pages as text.
 */
public class NewsInfo implements Serializable {

	private String pageCount;
	private List<NewsBean> list;

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public List<NewsBean> getList() {
		return list;
	}

	public void setList(List<NewsBean> list) {
		this.list = list;
	}
}
