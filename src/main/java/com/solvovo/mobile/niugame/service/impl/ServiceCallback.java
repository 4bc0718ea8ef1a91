/*
 * Base callback with empty handlers; subclasses override only the outcomes they need.
 */
package com.solvovo.mobile.niugame.service.impl;

/**
 * 业务请求的回调：onSuccessJson 收到服务器返回的整段 JSON，onFailure 在请求没有送达时调用
 */
public class ServiceCallback {

	public void onSuccessJson(String json) {
	}

	public void onFailure(String failMessage) {
	}
}
