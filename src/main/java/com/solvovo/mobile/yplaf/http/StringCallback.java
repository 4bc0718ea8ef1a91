package com.solvovo.mobile.yplaf.http;

/**
 * Result of an NGHttp request, delivered on the main thread: exactly one of onSuccess and
 * onFailure per request.
 */
public abstract class StringCallback {

    /** The response body of a 2xx answer. */
    public abstract void onSuccess(String t);

    /**
     * A transport error (errorNo -1, t the exception) or a non-2xx answer (errorNo the HTTP
     * status, strMsg the body).
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
