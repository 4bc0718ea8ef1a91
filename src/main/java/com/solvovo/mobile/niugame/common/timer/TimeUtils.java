/*
 * Turns a deadline in seconds into countdown text; non-numeric input makes Long.parseLong throw
 * NumberFormatException.
 */
package com.solvovo.mobile.niugame.common.timer;

import com.solvovo.mobile.niugame.common.utils.Utils;

/**
 * 时间工具
 */
public class TimeUtils {

	/**
	 * 距截止时间（秒数）的剩余时间，已截止时为 00:00:00
	 */
	public static String setLeftTime(String endSeconds) {
		long left = Long.parseLong(endSeconds) * 1000 - System.currentTimeMillis();
		return Utils.formatLongToTimeStr(Math.max(left, 0));
	}
}
