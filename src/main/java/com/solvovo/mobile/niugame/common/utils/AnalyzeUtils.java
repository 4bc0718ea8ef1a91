/*
 * Every public method picks parameters and a Parser and passes them to post. post checks the
 * network, optionally shows the NGHud loading box, sends the request through NGHttp and turns the
 * reply into a Message for the caller's Handler. Methods differ only in their parameters and in
 * what the Parser puts into msg.obj on success. postBean, postGetListData, postNoData and the
 * methods that call through them add the stored ACCOUNT token; postSimpleData, postSingleData,
 * getUrl and getCacheBeanList send only what they are given.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;

import java.util.ArrayList;

/**
 * 请求接口并解析返回。服务器返回 {"status":1 成功,"message","code","token","data"}，
 * 结果发给 handler：成功 what = 1，obj 为解析后的 data；失败 what = 0，obj 为提示文字，
 * arg2 为错误码 code（1002、1999 为登录失效）。返回里的 token 都会保存。
 * showHud 为 true 时请求期间显示加载框。
 */
public class AnalyzeUtils {

	/**
	 * 把 data 解析成 cls 的实例，参数里加上保存的 token
	 */
	public static <T> void postBean(Context ctx, String url, StringParams params, Handler handler, final Class<T> cls, boolean showHud) {
		post(ctx, url, withToken(ctx, params), handler, showHud, new Parser() {
			@Override
			public Object parse(JSONObject jobj) {
				String data = jobj.getString("data");
				// A missing data field or a null cls still produces a success message, with obj
				// null, so handlers must check obj as well as what.
				return data == null || cls == null ? null : FastJsonUtils.getSingleBean(data, cls);
			}
		});
	}

	/**
	 * 把 data 数组解析成 ArrayList（没有 data 时为空列表），参数里加上保存的 token
	 */
	public static <T> void postGetListData(Context ctx, String url, StringParams params, Handler handler, Class<T> cls, boolean showHud) {
		post(ctx, url, withToken(ctx, params), handler, showHud, listParser(cls));
	}

	/**
	 * obj 为 data 的文字；没有 data 时为 message。参数里加上保存的 token
	 */
	public static void postNoData(Context ctx, String url, StringParams params, Handler handler, boolean showHud) {
		post(ctx, url, withToken(ctx, params), handler, showHud, new Parser() {
			@Override
			public Object parse(JSONObject jobj) {
				String data = jobj.getString("data");
				return data != null ? data : jobj.getString("message");
			}
		});
	}

	/**
	 * 表单提交，结果同 postNoData
	 */
	public static void postNoDataForm(Context ctx, String url, StringParams params, Handler handler, boolean showHud) {
		// Delegates unchanged to postNoData, so the request uses the same urlPost call and also
		// gets the stored token added.
		postNoData(ctx, url, params, handler, showHud);
	}

	/**
	 * 用给定的 token 请求，把 data 解析成 cls 的实例
	 */
	public static <T> void postSingleBean(Context ctx, String url, String token, Handler handler, Class<T> cls, boolean showHud) {
		StringParams params = new StringParams();
		params.put("token", token);
		postBean(ctx, url, params, handler, cls, showHud);
	}

	/**
	 * 退出登录，结果同 postSingleBean
	 */
	public static <T> void getLogoutInfo(Context ctx, String url, String token, Handler handler, Class<T> cls) {
		postSingleBean(ctx, url, token, handler, cls, false);
	}

	/**
	 * obj 为 data 的数值（Double）
	 */
	public static void postSimpleData(Context ctx, String url, String token, Handler handler, boolean showHud) {
		StringParams params = new StringParams();
		params.put("token", token);
		post(ctx, url, params, handler, showHud, new Parser() {
			@Override
			public Object parse(JSONObject jobj) {
				// getDoubleValue returns 0.0 when data is absent, so a missing value and a real
				// zero reach the handler alike.
				return jobj.getDoubleValue("data");
			}
		});
	}

	/**
	 * 提交一个值 data，只回成功或失败
	 */
	public static void postSingleData(Context ctx, String url, String token, String data, Handler handler) {
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("data", data);
		// With no parser, success arrives as what 1 with obj null.
		post(ctx, url, params, handler, false, null);
	}

	/**
	 * 提交一个值 data 及其类型 type，只回成功或失败
	 */
	public static void postSingleData(Context ctx, String url, String token, String data, int type, Handler handler) {
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("data", data);
		params.put("type", type);
		post(ctx, url, params, handler, false, null);
	}

	/**
	 * 取地址（url 已带 token）。data 为地址数组的数组，取第 type 组的第 index 个。
	 * type 1 的地址原样给出，其他类型给出带引号的 JSON 文字（调用方会去掉首尾的引号）。
	 */
	public static void getUrl(Context ctx, String url, Handler handler, final int type, final int index) {
		post(ctx, url, new StringParams(), handler, false, new Parser() {
			@Override
			public Object parse(JSONObject jobj) {
				// Example: with data [["a","b"],["c","d"]], type 1 and index 0 pick c and return
				// it bare, while type 0 and index 1 return "b" wrapped in quotes. A missing data
				// field, group or index throws, and post turns that into a failure message.
				String address = jobj.getJSONArray("data").getJSONArray(type).getString(index);
				return type == 1 ? address : JSON.toJSONString(address);
			}
		});
	}

	/**
	 * 取列表（url 已带 token），结果同 postGetListData
	 */
	public static <T> void getCacheBeanList(Context ctx, String url, Handler handler, Class<T> cls) {
		post(ctx, url, new StringParams(), handler, false, listParser(cls));
	}

	private interface Parser {
		Object parse(JSONObject jobj);
	}

	private static <T> Parser listParser(final Class<T> cls) {
		return new Parser() {
			@Override
			public Object parse(JSONObject jobj) {
				String data = jobj.getString("data");
				// The result is copied into a new ArrayList, so the handler always receives an
				// ArrayList, even when data is absent.
				return data == null ? new ArrayList<T>() : new ArrayList<T>(FastJsonUtils.getBeanList(data, cls));
			}
		};
	}

	private static StringParams withToken(Context ctx, StringParams params) {
		// A null params is replaced by a new object; otherwise the caller's own params object gets
		// the token entry added.
		StringParams p = params == null ? new StringParams() : params;
		p.put("token", PreferenceHelper.readString(ctx, SystemConfig.ACCOUNT, "token"));
		return p;
	}

	/**
	 * 发请求。parser 为 null 时成功消息不带 obj；解析出错按失败处理。
	 */
	private static void post(final Context ctx, String url, StringParams params, final Handler handler, final boolean showHud,
			final Parser parser) {
		// The network check uses the application instance rather than ctx. When offline, no
		// request is sent, and the failure carries code 0.
		if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
			sendFailure(handler, ctx.getString(R.string.analyze_no_net), 0);
			return;
		}
		if (showHud) {
			NGHud.showLoadingMessage(ctx, ctx.getString(R.string.analyze_loading), true);
		}
		new NGHttp(new HttpConfig()).urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				if (showHud) {
					NGHud.dismiss();
				}
				Message msg = Message.obtain();
				try {
					JSONObject jobj = JSON.parseObject(json);
					// The token is saved before the status check, so even a reply with a non-1
					// status updates the stored token.
					if (jobj.containsKey("token")) {
						SystemConfig.setToken(ctx, jobj.getString("token"));
					}
					if (jobj.getIntValue("status") == 1) {
						msg.what = 1;
						// If the parser throws, the catch below sends a failure instead, so a
						// malformed data field turns a status-1 reply into an error.
						msg.obj = parser == null ? null : parser.parse(jobj);
					} else {
						msg.what = 0;
						msg.obj = jobj.getString("message");
						msg.arg2 = jobj.getIntValue("code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 0;
					// Message.obtain returns a cleared message, so a parse failure reaches the
					// handler with arg2 0.
					msg.obj = ctx.getString(R.string.analyze_request_failed);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (showHud) {
					NGHud.dismiss();
				}
				// On a transport failure, arg2 holds NGHttp's error number rather than a server
				// code.
				sendFailure(handler, ctx.getString(R.string.analyze_request_failed), errorNo);
			}
		});
	}

	private static void sendFailure(Handler handler, String message, int code) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = message;
		msg.arg2 = code;
		handler.sendMessage(msg);
	}
}
