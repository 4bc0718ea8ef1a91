/*
 * Declares a single no-argument callback method, onFinish, for listeners to implement.
 */
package com.solvovo.mobile.yplaf.ui.widget.countview;

/**
 * 倒计时结束回调。
 */
public interface OnCountDownTimerListener {
    void onFinish();
}
