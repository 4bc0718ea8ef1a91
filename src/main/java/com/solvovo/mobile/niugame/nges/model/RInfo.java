/*
 * A Serializable holder for room details: owner name and image, description, password, end time,
 * totals, level and user tags. Every field is a plain accessor pair and nothing is checked or
 * derived.
 */
package com.solvovo.mobile.niugame.nges.model;

import com.solvovo.mobile.niugame.ngps.model.room.RoomUserTagsBean;
import java.io.Serializable;
import java.util.List;

/**
 * The room part of a roll room view; end_time is unix seconds as text.
 */
public class RInfo implements Serializable {

	private String id;
	/**
	 * The password is held as plain text in this object. Nothing here hashes it or checks it.
	 */
	private String password;
	private String desc;
	private String head_image;
	private String username;
	/**
	 * The text becomes epoch milliseconds after multiplying by 1000; for example, 1600000000
	 * becomes 1600000000000.
	 */
	private String end_time;
	/**
	 * total_win, count and price are text, so sums or comparisons need parsing first.
	 */
	private String total_win;
	private String count;
	private String price;
	private String is_end;
	/**
	 * min_lever is text. A check against the user's level has to parse both values before
	 * comparing.
	 */
	private String min_lever;
	/**
	 * The list is null until it is set, so check it before iterating over it.
	 */
	private List<RoomUserTagsBean> user_tags;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTotal_win() {
		return total_win;
	}

	public void setTotal_win(String total_win) {
		this.total_win = total_win;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getMin_lever() {
		return min_lever;
	}

	public void setMin_lever(String min_lever) {
		this.min_lever = min_lever;
	}

	public List<RoomUserTagsBean> getUser_tags() {
		return user_tags;
	}

	public void setUser_tags(List<RoomUserTagsBean> user_tags) {
		this.user_tags = user_tags;
	}
}
