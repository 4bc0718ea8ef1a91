/*
 * Holds EventBus event types; each one carries only final data, set once in its constructor.
 */
package com.solvovo.mobile.niugame.common.event;

/**
 * EventBus 事件
 */
public class NgEvent {

	/**
	 * 地区、银行文件读取状态变化（ApplicationHelper.readAreaState）
	 */
	public static class NgReadCityStateChange {
		public final int state;

		public NgReadCityStateChange(int state) {
			this.state = state;
		}
	}
}
