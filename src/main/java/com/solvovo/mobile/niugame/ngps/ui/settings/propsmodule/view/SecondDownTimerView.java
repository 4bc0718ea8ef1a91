/*
 * A TextView that counts down from a set number of milliseconds. It redraws once per second as
 * days plus hh:mm:ss and calls the listener when it reaches zero. setDownTime stores the duration,
 * startDownTimer runs it, and cancelDownTimer stops it.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvovo.mobile.yplaf.ui.widget.countview.OnCountDownTimerListener;

import java.util.Locale;

/**
 * 倒计时控件，按秒显示剩余的"天 时:分:秒"
 */
public class SecondDownTimerView extends TextView {
    private long downTime;
    private CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public SecondDownTimerView(Context context) {
        super(context);
    }

    public SecondDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * @param millis 剩余毫秒，小于等于0时显示0并立即结束
     */
    public void setDownTime(long millis) {
        downTime = millis;
    }

    public void startDownTimer() {
        // Any running timer is cancelled first, so a restart never leaves two timers writing to
        // the text.
        cancelDownTimer();
        if (downTime <= 0) {
            show(0);
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        // Draws the start value at once, before the timer's first tick arrives.
        show(downTime);
        timer = new CountDownTimer(downTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        // Integer division drops the partial second. For example, 90061000 ms is 90061 s and shows
        // as 1天 01:01:01.
        long seconds = millis / 1000;
        // A fixed locale keeps the number formatting the same whatever the device language is.
        setText(String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", seconds / 86400,
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
