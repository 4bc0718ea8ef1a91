/*
 * Sends a URL-encoded form by POST over HttpURLConnection and hands the response text back through
 * a StringCallback. urlPost starts a new thread per request, which builds the body from
 * StringParams and runs post; post does the blocking I/O and then posts exactly one callback to a
 * main-looper Handler. A 2xx status yields onSuccess with the body, any other status yields
 * onFailure with that status and the error body, and any exception yields onFailure with -1.
 */
package com.solvovo.mobile.yplaf.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP client: urlPost sends the form on a background thread and returns at once; the callback
 * runs later on the main thread.
 */
public class NGHttp {

    static {
        // The JDK's HttpURLConnection drops a Host header set by the caller unless this is on
        // (read once, when that class loads). Android's sends it anyway.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * Milliseconds, applied separately to connecting and to each blocking read, so a whole request
     * can take longer than 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Its headers are read on every post, so headers added after construction apply to later
     * requests.
     */
    private final HttpConfig config;

    public NGHttp(HttpConfig config) {
        this.config = config;
    }

    public void urlPost(final String url, final StringParams params, final StringCallback callback) {
        // One new thread per call; urlPost returns before the request starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params.toFormBody(), callback);
            }
        }).start();
    }

    private void post(String url, String body, final StringCallback callback) {
        // Posting to the main looper makes every callback run on the UI thread, not this worker
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Set before the config headers, so a Content-Type in HttpConfig replaces this one.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> e : config.headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            byte[] out = body.getBytes("UTF-8");
            // The length is the byte count of the body; the connection then sends a Content-Length
            // without buffering, e.g. "userName=ab&act=1" is 17 bytes.
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            // Connection and send failures surface here or at getOutputStream and go to the catch,
            // which reports -1.
            final int code = conn.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // A non-2xx body comes from the error stream, which may be null when the server sent
            // none; readAll then gives "".
            final String text = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
            if (ok) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(text);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, code, text);
                    }
                });
            }
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // getMessage may be null, so onFailure can receive a null message.
                    callback.onFailure(e, -1, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                // Runs on every path, including after an exception, to release the connection.
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // A null stream gives empty text instead of failing.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        // Decoded once all bytes are in, so a character split across two reads stays intact.
        return buf.toString("UTF-8");
    }
}
