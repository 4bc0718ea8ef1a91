/*
 * Sends token-bearing form requests and adapts the NGHttp StringCallback to the app's
 * ServiceCallback. Each public method fills a StringParams and funnels it into post, which
 * BusinessService also calls.
 */
package com.solvovo.mobile.niugame.service.impl;

import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;

/**
 * 用户相关请求，参数里都带 token
 */
public class UserService {

	public void postSingleBean(String url, String token, ServiceCallback callback) {
		StringParams params = new StringParams();
		params.put("token", token);
		post(url, params, callback);
	}

	public void postSingleBean(String url, String token, String data, ServiceCallback callback) {
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("data", data);
		post(url, params, callback);
	}

	/**
	 * 钱包互转：from、to 为钱包代码，amount 为金额
	 */
	public void postFromTo(String url, String token, String from, String to, String amount, ServiceCallback callback) {
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("from", from);
		params.put("to", to);
		params.put("amount", amount);
		post(url, params, callback);
	}

	/**
	 * Package-private and static so both services share it; a new NGHttp with an empty HttpConfig
	 * is made per call, so no extra headers are sent.
	 */
	static void post(String url, StringParams params, final ServiceCallback callback) {
		new NGHttp(new HttpConfig()).urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				callback.onSuccessJson(json);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base onFailure does nothing.
				super.onFailure(t, errorNo, strMsg);
				// strMsg is the response body for a non-2xx answer, or the exception message,
				// possibly null, for a transport error; the status and Throwable are not passed
				// on.
				callback.onFailure(strMsg);
			}
		});
	}
}
