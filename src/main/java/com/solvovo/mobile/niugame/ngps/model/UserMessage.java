/*
 * Serializable holder of one station message with its text, two time fields and read state, all
 * strings that read null until set.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * One station message; is_read "0" is unread.
 */
public class UserMessage implements Serializable {

	private String id;
	private String title;
	private String content;
	/**
	 * Two separate time fields; nothing here keeps them consistent with each other.
	 */
	private String time_format;
	private String add_time;
	/**
	 * Compare with "0".equals(is_read) rather than is_read.equals("0") so an unset null value does
	 * not throw.
	 */
	private String is_read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime_format() {
		return time_format;
	}

	public void setTime_format(String time_format) {
		this.time_format = time_format;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
