package com.solvovo.mobile.yplaf.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of an NGHttp: the headers sent with each of its requests.
 */
public class HttpConfig {

    final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }
}
