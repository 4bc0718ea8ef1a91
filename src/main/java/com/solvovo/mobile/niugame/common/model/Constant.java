package com.solvovo.mobile.niugame.common.model;

/**
 * App-wide constants.
 */
public class Constant {

	/** Image cache folder, relative to the external storage. */
	public static final String CASH = "niugame/cache/images";
}
