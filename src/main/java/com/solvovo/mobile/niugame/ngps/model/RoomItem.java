package com.solvovo.mobile.niugame.ngps.model;

import com.solvovo.mobile.niugame.ngps.model.room.RoomUserInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of roll rooms with the user's room info; num is the number of pages as text.
 */
public class RoomItem implements Serializable {

	private RoomUserInfo userInfo;
	private List<RoomBean> list;
	private String num;

	public RoomUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(RoomUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<RoomBean> getList() {
		return list;
	}

	public void setList(List<RoomBean> list) {
		this.list = list;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
