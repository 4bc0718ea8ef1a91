package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;

/**
 * One line of a Steam item description (HTML).
 */
public class DescriptionsBean implements Serializable {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
