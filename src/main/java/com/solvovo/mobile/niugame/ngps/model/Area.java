/*
 * Serializable province or city entry; its parent_id points at another Area's id, which lets a
 * list of areas be filtered down to one province's cities.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * A province or city from assets area.txt; a province has parent_id "0".
 */
public class Area implements Serializable {

	private String id;
	private String name;
	/**
	 * parent_id is text, such as "0", so compare it with equals.
	 */
	private String parent_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
