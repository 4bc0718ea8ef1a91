package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Main page data: banner ads, notices, the two match type images and the hot matches.
 * HomeFragment sets every list by hand after parsing.
 */
public class MainPageBean implements Serializable {

	private List<Ad> advs;
	private List<Notice> notices;
	private List<String> typeImg;
	private List<MatchInfo> list;

	public List<Ad> getAdvs() {
		return advs;
	}

	public void setAdvs(List<Ad> advs) {
		this.advs = advs;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}

	public List<String> getTypeImg() {
		return typeImg;
	}

	public void setTypeImg(List<String> typeImg) {
		this.typeImg = typeImg;
	}

	public List<MatchInfo> getList() {
		return list;
	}

	public void setList(List<MatchInfo> list) {
		this.list = list;
	}
}
