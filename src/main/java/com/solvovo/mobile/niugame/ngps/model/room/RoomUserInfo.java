/*
 * Groups data for one user: the applyed string, lists of ApplyTags and RoomUserTagsBean, a nested
 * RoomUserInfoBean, the canCreate integer and the user_lever string. Object fields stay null until
 * set, while canCreate defaults to 0.
 */
package com.solvovo.mobile.niugame.ngps.model.room;

import java.io.Serializable;
import java.util.List;

public class RoomUserInfo implements Serializable {

	private String applyed;
	private List<ApplyTags> applyTags;
	private RoomUserInfoBean userInfo;
	private List<RoomUserTagsBean> userTags;
	private int canCreate;
	private String user_lever;
	public String getApplyed() {
		return applyed;
	}
	public void setApplyed(String applyed) {
		this.applyed = applyed;
	}
	public int getCanCreate() {
		return canCreate;
	}
	public void setCanCreate(int canCreate) {
		this.canCreate = canCreate;
	}
	public String getUser_lever() {
		return user_lever;
	}
	public void setUser_lever(String user_lever) {
		this.user_lever = user_lever;
	}
	public List<ApplyTags> getApplyTags() {
		return applyTags;
	}
	public void setApplyTags(List<ApplyTags> applyTags) {
		this.applyTags = applyTags;
	}
	public RoomUserInfoBean getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(RoomUserInfoBean userInfo) {
		this.userInfo = userInfo;
	}
	public List<RoomUserTagsBean> getUserTags() {
		return userTags;
	}
	public void setUserTags(List<RoomUserTagsBean> userTags) {
		this.userTags = userTags;
	}
	@Override
	public String toString() {
		// The nested userInfo prints through Object.toString because RoomUserInfoBean does not
		// override it, so it shows as a class name and hash code rather than its fields.
		return "RoomUserInfo{applyed='" + applyed + "', applyTags=" + applyTags
				+ ", userInfo=" + userInfo + ", userTags=" + userTags
				+ ", canCreate=" + canCreate + ", user_lever='" + user_lever
				+ "'}";
	}
	
}
