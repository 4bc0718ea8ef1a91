/*
 * Passes info messages to android.util.Log unchanged, under the given tag.
 */
package com.solvovo.mobile.yplaf.util;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
