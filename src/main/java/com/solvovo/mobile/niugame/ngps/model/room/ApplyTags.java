/*
 * Serializable pair of a tag's id and display name, both text that read null until set.
 */
package com.solvovo.mobile.niugame.ngps.model.room;

import java.io.Serializable;

/**
 * A tag a user can apply for.
 */
public class ApplyTags implements Serializable {

	private String id;
	private String tag_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
