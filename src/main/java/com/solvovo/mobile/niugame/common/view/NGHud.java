/*
 * Keeps at most one dialog in a static field and shares one main-looper Handler and one dismiss
 * Runnable across all calls. Each show first calls dismiss, which closes the current dialog and
 * cancels any pending auto-dismiss, so a new message replaces the old one. With nothing shown,
 * dismiss only clears the field.
 */
package com.solvovo.mobile.niugame.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

/**
 * 加载框和提示框，同一时间只显示一个。只能显示在 Activity 上，其他 Context 不显示。
 */
public class NGHud {
	// 提示框显示的时长
	private static final long ERROR_SHOW_TIME = 1500;
	private static Dialog dialog;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public static void showLoadingMessage(Context ctx, String message, boolean cancelable) {
		show(ctx, message, true, cancelable);
	}

	/**
	 * 显示提示文字，过一会儿自动消失
	 */
	public static void showErrorMessage(Context ctx, String message) {
		if (show(ctx, message, false, true)) {
			// The timer is scheduled only when a dialog actually appeared. A later show removes it
			// through dismiss, so it never closes a newer dialog.
			handler.postDelayed(dismissRunnable, ERROR_SHOW_TIME);
		}
	}

	public static void dismiss() {
		handler.removeCallbacks(dismissRunnable);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	private static boolean show(Context ctx, String message, boolean loading, boolean cancelable) {
		dismiss();
		// Non-Activity contexts and finishing activities get no dialog, and false is returned, so
		// showErrorMessage schedules no timer.
		if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
			return false;
		}
		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_hud);
		dialog.findViewById(R.id.pb_hud).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) dialog.findViewById(R.id.tv_hud_message)).setText(message);
		dialog.setCancelable(cancelable);
		// cancelable lets only the back key close the dialog; touches outside it never do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return true;
	}
}
