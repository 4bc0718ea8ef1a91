/*
 * Static helpers whose only shared state is the "userinfo" preferences. getObjectFromPreferences,
 * saveObjectToPreferences and checkIsLoginIn read or write one JSON-serialized User there, and
 * combineSydwCore fills gaps in a fresh User from the saved one. The date helpers treat server
 * times as seconds and go through transferLongToDate, which multiplies by 1000 and formats in the
 * device's default time zone.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具：用户信息存取、登录检查、尺寸换算、时间格式化、输入检查
 */
public class Utils {

	/**
	 * 读取保存的用户信息（偏好文件 "userinfo"），没有时返回 null
	 */
	public static User getObjectFromPreferences() {
		String json = PreferenceHelper.readString(ApplicationHelper.getInstance(), "userinfo", "userinfo");
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseObject(json, User.class);
	}

	/**
	 * 保存用户信息，ApplicationHelper.mRemoveLoginData 会清掉它
	 */
	public static void saveObjectToPreferences(Object user) {
		PreferenceHelper.write(ApplicationHelper.getInstance(), "userinfo", "userinfo", JSON.toJSONString(user));
	}

	/**
	 * 合并用户信息：服务器的字段为 null 时取本地保存的值
	 */
	public static Object combineSydwCore(User server, User local) {
		try {
			// Only fields declared on User itself are considered; inherited fields are left alone
			// and static ones are skipped. Primitive fields are never null, so they keep the
			// server's value. The server object is changed in place and returned.
			for (Field field : User.class.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				if (field.get(server) == null) {
					field.set(server, field.get(local));
				}
			}
			return server;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 未登录时提示并打开登录页
	 */
	public static boolean checkIsLoginIn(Context ctx) {
		// Login is judged only by whether a saved user record exists, not by the token.
		if (getObjectFromPreferences() == null) {
			ViewInject.toast(ctx, "您还没有登录");
			ctx.startActivity(new Intent(ctx, LoginActivity.class));
			return false;
		}
		return true;
	}

	public static boolean isWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int dp2px(int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, so 28 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static void closeKeyboard(Activity aty) {
		View view = aty.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 含有汉字时返回 true
	 */
	public static boolean isChinese(String str) {
		// find needs only one character from this range, so "ab中" returns true.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/**
	 * 含有特殊字符时返回 true
	 */
	public static boolean checkSpecialChar2(String str) {
		return Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]").matcher(str).find();
	}

	/**
	 * "yyyy-MM-dd" 转为秒数
	 */
	public static String dateParseStr(String date) throws ParseException {
		// The date is parsed as midnight in the device's time zone, so the seconds returned depend
		// on that zone.
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000);
	}

	/**
	 * 秒数转为 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String strParseDate(String seconds) {
		return transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds));
	}

	/**
	 * 秒数转为 "yyyy-MM-dd HH:mm"
	 */
	public static String strParseDate1(String seconds) {
		return transferLongToDate("yyyy-MM-dd HH:mm", Long.parseLong(seconds));
	}

	/**
	 * 秒数转为 "yyyy-MM-dd"
	 */
	public static String dateFormat(String seconds) {
		return transferLongToDate("yyyy-MM-dd", Long.parseLong(seconds));
	}

	/**
	 * 按 pattern 格式化，seconds 是服务器给的秒数
	 */
	public static String transferLongToDate(String pattern, Long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/**
	 * 倒计时文字：[d天]HH:mm:ss
	 */
	public static String formatLongToTimeStr(long millis) {
		long second = millis / 1000;
		long day = second / 86400;
		// Example: 90061000 ms gives 90061 s, which is 1 day with 3661 s left over, so the result
		// is "1天01:01:01". Hours use the remainder after whole days, so they stay below 24.
		String time = String.format("%02d:%02d:%02d", second % 86400 / 3600, second % 3600 / 60, second % 60);
		return day > 0 ? day + "天" + time : time;
	}

	/**
	 * 保留两位小数
	 */
	public static String formatDouble(String value) {
		// Non-numeric text throws NumberFormatException. DecimalFormat rounds half-even, so
		// "0.125" gives "0.12" and "1.5" gives "1.50".
		return new DecimalFormat("0.00").format(Double.parseDouble(value));
	}
}
