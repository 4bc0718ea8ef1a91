package com.solvovo.mobile.yplaf.ui;

import android.content.Context;
import android.widget.Toast;

import com.solvovo.mobile.yplaf.BaseApplication;

/**
 * Short toasts. Call from the main thread.
 */
public class ViewInject {

    /**
     * Shown with the application context.
     */
    public static void toast(String msg) {
        toast(BaseApplication.getAppContext(), msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
