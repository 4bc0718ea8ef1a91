package com.solvovo.mobile.niugame.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析工具
 */
public class FastJsonUtils {

	/**
	 * 把一个 JSON 对象解析成 cls 的实例（cls 为 Object.class 时得到 JSONObject）
	 */
	public static <T> T getSingleBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/**
	 * 把一个 JSON 数组解析成列表，结果是 ArrayList
	 */
	public static <T> List<T> getBeanList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
