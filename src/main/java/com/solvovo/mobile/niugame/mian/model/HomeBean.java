/*
 * A Serializable container that holds three lists by reference. It has no logic of its own.
 */
package com.solvovo.mobile.niugame.mian.model;

import com.solvovo.mobile.niugame.common.model.Notice;
import java.io.Serializable;
import java.util.List;

/**
 * New home page data: the game tiles, the banners and the notices.
 */
public class HomeBean implements Serializable {

	/**
	 * Each list stays null until its setter runs, so callers need a null check as well as an empty
	 * check before they loop over it.
	 */
	private List<JumpBean> list;
	private List<AdvsBean> advs;
	private List<Notice> notices;

	public List<JumpBean> getList() {
		return list;
	}

	public void setList(List<JumpBean> list) {
		this.list = list;
	}

	public List<AdvsBean> getAdvs() {
		return advs;
	}

	public void setAdvs(List<AdvsBean> advs) {
		this.advs = advs;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
}
