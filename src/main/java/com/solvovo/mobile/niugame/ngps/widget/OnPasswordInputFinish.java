/*
 * Callback with one no-argument method, inputFinish, for when password input completes.
 */
package com.solvovo.mobile.niugame.ngps.widget;

public interface OnPasswordInputFinish {
	void inputFinish();
}
