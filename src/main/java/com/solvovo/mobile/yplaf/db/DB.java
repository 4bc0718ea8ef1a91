package com.solvovo.mobile.yplaf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Handle on the app's local SQLite database (yplaf.db). The file is opened on first use; no
 * caller queries it yet.
 */
public class DB {

    private static final String DB_NAME = "yplaf.db";

    private final SQLiteOpenHelper helper;

    private DB(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** debug has no effect: nothing is logged. */
    public static DB create(Context context, boolean debug) {
        return new DB(context);
    }
}
