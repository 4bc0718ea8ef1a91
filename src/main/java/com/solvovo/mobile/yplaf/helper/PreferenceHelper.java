package com.solvovo.mobile.yplaf.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvovo.mobile.yplaf.BaseApplication;

/**
 * SharedPreferences by file name. A null context falls back to the application context.
 * Writes are seen by the next read at once.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Null when the key is missing. */
    public static String readString(Context context, String fileName, String key) {
        return readString(context, fileName, key, null);
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    /** False when the key is missing. */
    public static boolean readBoolean(Context context, String fileName, String key) {
        return readBoolean(context, fileName, key, false);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void write(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    /** Removes every key of the file. */
    public static void clean(Context context, String fileName) {
        prefs(context, fileName).edit().clear().apply();
    }
}
