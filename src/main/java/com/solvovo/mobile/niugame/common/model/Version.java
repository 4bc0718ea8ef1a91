package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * Latest app version: android_version is digits and dots ("1.2.3"), android_path the APK URL.
 */
public class Version implements Serializable {

	private String android_version;
	private String android_path;

	public String getAndroid_version() {
		return android_version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public String getAndroid_path() {
		return android_path;
	}

	public void setAndroid_path(String android_path) {
		this.android_path = android_path;
	}
}
