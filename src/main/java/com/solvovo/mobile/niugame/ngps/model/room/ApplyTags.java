package com.solvovo.mobile.niugame.ngps.model.room;

import java.io.Serializable;

/**
 * A tag a user can apply for.
 */
public class ApplyTags implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
