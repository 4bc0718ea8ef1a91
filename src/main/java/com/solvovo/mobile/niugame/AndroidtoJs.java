package com.solvovo.mobile.niugame;

import android.webkit.JavascriptInterface;

import com.solvovo.mobile.niugame.eventbus.WebViewJump;

import org.greenrobot.eventbus.EventBus;

/**
 * Object handed to the page as "test" by WebViewActivity. The page calls
 * test.jumpActivity("com.solvovo.mobile.niugame....Activity") to open a screen of the app;
 * WebViewActivity receives the WebViewJump on the main thread, checks the login and starts it.
 */
public class AndroidtoJs {

    // Runs on the WebView's JavaBridge thread.
    @JavascriptInterface
    public void jumpActivity(String activity_all_name) {
        EventBus.getDefault().post(new WebViewJump(activity_all_name));
    }
}
