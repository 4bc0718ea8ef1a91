/*
 * Holds static preference file names and the API host, builds request URLs from them and stores
 * tokens. getApiUrl only prefixes URL_API_HOST, so while the host is unset the result begins with
 * "null". setToken writes both ApplicationHelper.token and the ACCOUNT preferences, keeping the
 * value in memory and the stored value equal.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.content.Context;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

/**
 * 系统配置：偏好文件名、接口主机地址、主机查询地址
 */
public class SystemConfig {
	/** 登录数据的偏好文件，键 "token" */
	public static final String ACCOUNT = "account";
	/** 全局偏好文件，键 "host"、"constkey" */
	public static final String GLOBAL = "global";
	/** 接口主机地址，由启动页的主机查询设置 */
	public static String URL_API_HOST;
	/**
	 * 主机查询地址。系统属性 niugame.default_url 先读，没有时取 R.string.default_url（本机回环地址）。
	 */
	public static String DEFAULT_URL = System.getProperty("niugame.default_url",
			ApplicationHelper.getInstance() == null ? null : ApplicationHelper.getInstance().getString(R.string.default_url));

	public static String getApiUrl(ApiUrl apiUrl) {
		return URL_API_HOST + apiUrl.getApiUrl();
	}

	/**
	 * 把 token 作为参数拼到地址后面
	 */
	public static String getSimpleUrl(String url, String token) {
		return url + "?token=" + token;
	}

	/**
	 * 保存服务器返回的 token
	 */
	public static void setToken(Context ctx, String token) {
		ApplicationHelper.token = token;
		PreferenceHelper.write(ctx, ACCOUNT, "token", token);
	}
}
