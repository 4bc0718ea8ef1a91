/*
 * Serializable holder of one roll room as listed, pairing the owner's display fields with room
 * state, timing, price and two nested lists: the owner's RoomUserTagsBean tags and the Prize
 * items. Every scalar is text and unset ones read null; the list getters return the stored list
 * objects themselves, so changes made through them show up in this bean.
 */
package com.solvovo.mobile.niugame.ngps.model;

import com.solvovo.mobile.niugame.nges.model.Prize;
import com.solvovo.mobile.niugame.ngps.model.room.RoomUserTagsBean;
import java.io.Serializable;
import java.util.List;

/**
 * One roll room of a list; end_time is unix seconds as text, count the number of items.
 */
public class RoomBean implements Serializable {

	private String id;
	/**
	 * The is_ fields are kept as text flags; nothing here turns them into booleans, so any test
	 * must compare the strings.
	 */
	private String is_del;
	private String is_hide;
	private String is_end;
	private String head_image;
	private String username;
	private String color;
	private String user_lever;
	/**
	 * Unix seconds as text, so a timer must parse it and multiply by 1000 for Java milliseconds;
	 * for example "1700000000" becomes 1700000000000 ms.
	 */
	private String end_time;
	/**
	 * Text count held apart from items; nothing here keeps it equal to items.size().
	 */
	private String count;
	private String price;
	private String apply_total;
	private List<RoomUserTagsBean> tags;
	private List<Prize> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_hide() {
		return is_hide;
	}

	public void setIs_hide(String is_hide) {
		this.is_hide = is_hide;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getUser_lever() {
		return user_lever;
	}

	public void setUser_lever(String user_lever) {
		this.user_lever = user_lever;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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

	public String getApply_total() {
		return apply_total;
	}

	public void setApply_total(String apply_total) {
		this.apply_total = apply_total;
	}

	public List<RoomUserTagsBean> getTags() {
		return tags;
	}

	public void setTags(List<RoomUserTagsBean> tags) {
		this.tags = tags;
	}

	public List<Prize> getItems() {
		return items;
	}

	public void setItems(List<Prize> items) {
		this.items = items;
	}
}
