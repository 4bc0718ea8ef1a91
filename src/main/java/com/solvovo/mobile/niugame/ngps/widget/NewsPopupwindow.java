/*
 * Shows one Notice in a full-screen popup anchored at the bottom, with its title, formatted
 * creation date and body text. The PopupWindow is built anew on each showPopupwindow call. So
 * dismiss and setOnDismissListener only work after the first show, and a listener set then applies
 * only to that window.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.Notice;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.yplaf.util.StringUtils;

@SuppressWarnings("deprecation")
public class NewsPopupwindow {
	private PopupWindow popupWindow;
	private WindowManager wm;
	private View view;
	private TextView tvDetail;
	private TextView tvTitle;
	private TextView tvTime;
	private int height;
	private Context context;
	private Notice data;
	private ImageView ivCancel;
	private View shadow;

	public NewsPopupwindow(Context context, Notice notice) {
		this.context = context;
		data = notice;
		view = LayoutInflater.from(context).inflate(R.layout.popupwindow_news, null);
		shadow = view.findViewById(R.id.view_shadow_news);
		tvTitle = (TextView) view.findViewById(R.id.tv_news_title);
		tvTime = (TextView) view.findViewById(R.id.tv_news_date);
		tvDetail = (TextView) view.findViewById(R.id.tv_news_details);
		ivCancel = (ImageView) view.findViewById(R.id.iv_news_cancel);
	}

	/**
	 * initWidget runs first so the texts and close handlers are in place before the window
	 * appears.
	 */
	public void showPopupwindow(View parent) {
		initWidget();
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.getContentView().measure(0, 0);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Empty notice fields show as blank text. The close icon and the shadow both dismiss the
	 * popup.
	 */
	public void initWidget() {
		tvTitle.setText(!StringUtils.isEmpty(data.getTitle()) ? data.getTitle() : "");
		// The raw create_time goes through Utils.dateFormat only when it is non-empty.
		tvTime.setText(!StringUtils.isEmpty(data.getCreate_time()) ? Utils.dateFormat(data.getCreate_time()) : "");
		// Drops literal "&nbsp;" entities from the body text before display.
		tvDetail.setText(!StringUtils.isEmpty(data.getContent())? data.getContent().replace("&nbsp;", "") : "");
		ivCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		shadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
