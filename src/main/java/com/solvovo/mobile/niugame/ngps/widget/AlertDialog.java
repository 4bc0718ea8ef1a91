/*
 * Builds a title-less dialog from a fixed layout and offers chained setters. Each setter makes the
 * view it fills visible, and each button closes the dialog after running its listener.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

/**
 * 提示对话框：先 builder()，再链式设置标题、内容、按钮，最后 show()。点任一按钮后对话框关闭。
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView tvTitle;
	private TextView tvMsg;
	private Button btNeg;
	private Button btPos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any setter or show(), because it creates the dialog and looks up the views
	 * they use. Calling it again replaces the earlier dialog and its views.
	 */
	public AlertDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_alert_dialog);
		tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
		tvMsg = (TextView) dialog.findViewById(R.id.tv_alert_msg);
		btNeg = (Button) dialog.findViewById(R.id.bt_alert_neg);
		btPos = (Button) dialog.findViewById(R.id.bt_alert_pos);
		return this;
	}

	public AlertDialog setTitle(String title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		tvMsg.setText(msg);
		tvMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btPos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btNeg, text, listener);
		return this;
	}

	/**
	 * The listener runs first and the dialog is dismissed afterwards. The listener is called
	 * without a null check, so callers must pass one.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
