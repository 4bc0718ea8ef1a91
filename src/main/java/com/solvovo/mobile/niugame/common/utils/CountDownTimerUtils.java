/*
 * Saves the view's label at construction and restores it in onFinish. onTick shows whole seconds
 * with the remainder dropped, so 59900 ms shows "59秒". The view stays unclickable from the first
 * tick until onFinish, and cancel() does not call onFinish.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private CharSequence text;

	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
		this.text = textView.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		mTextView.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		mTextView.setText(text);
		mTextView.setClickable(true);
	}
}
