/*
 * Builds the form fields for requests made without a login and hands them to UserService.post,
 * which sends them on a background thread and reports back through the ServiceCallback on the main
 * thread. Each method puts its fields in a fixed order, and the body is sent in that order.
 */
package com.solvovo.mobile.niugame.service.impl;

import android.content.Context;

import com.solvovo.mobile.yplaf.http.StringParams;

/**
 * 游客（未登录）请求：找回密码、短信验证码、注册
 */
public class BusinessService {

	/**
	 * 找回密码：userName 用户名，act 步骤
	 */
	public void postVistorData(String url, Context ctx, String userName, String act, String token, ServiceCallback callback) {
		// A null value here, for example a missing token, is sent as an empty field such as
		// "token=" rather than being left out.
		StringParams params = new StringParams();
		params.put("userName", userName);
		params.put("act", act);
		params.put("token", token);
		UserService.post(url, params, callback);
	}

	/**
	 * 发短信验证码：phone 手机号，prefix 区号（不带 +），type 类型，code 验证码，bind 为 "1" 时是绑定手机
	 */
	public void visitorGetData(String url, Context ctx, String phone, String prefix, String type, String token,
			String code, String bind, ServiceCallback callback) {
		StringParams params = new StringParams();
		params.put("phone", phone);
		params.put("prefix", prefix);
		params.put("type", type);
		params.put("token", token);
		params.put("code", code);
		// Sent as given, so a caller binding a phone passes "1" and any other value goes to the
		// server unchanged.
		params.put("bind", bind);
		UserService.post(url, params, callback);
	}

	/**
	 * 手机注册：verCode 短信验证码，invite 邀请码，isReaded 是否已同意协议
	 */
	public void visitorGetData(String url, Context ctx, String phone, String prefix, String verCode, String invite,
			boolean isReaded, String token, ServiceCallback callback) {
		StringParams params = new StringParams();
		params.put("phone", phone);
		params.put("prefix", prefix);
		params.put("code", verCode);
		params.put("invite", invite);
		// Form values are text, so the agreement flag becomes "1" when accepted and "0" otherwise.
		params.put("readed", isReaded ? "1" : "0");
		params.put("token", token);
		UserService.post(url, params, callback);
	}
}
