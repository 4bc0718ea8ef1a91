package com.solvovo.mobile.yplaf.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request, in the order they were put.
 */
public class StringParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** A null value is sent as an empty one. */
    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** The parameters as an application/x-www-form-urlencoded body, UTF-8. */
    String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                if (e.getValue() != null) {
                    body.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
