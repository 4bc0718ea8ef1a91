/*
 * A Serializable holder for one news or notice entry. All four fields are Strings with plain
 * accessors.
 */
package com.solvovo.mobile.niugame.mian.model;

import java.io.Serializable;

/**
 * One news or notice item; create_time is unix seconds as text.
 */
public class NewsBean implements Serializable {

	private String title;
	private String content;
	/**
	 * The time arrives as text. Parse it to a number and multiply by 1000 before using it as Java
	 * milliseconds; for example, 1500000000 becomes 1500000000000.
	 */
	private String create_time;
	private String url;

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
