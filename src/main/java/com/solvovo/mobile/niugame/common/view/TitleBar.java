/*
 * Inflates a fixed title bar layout into itself and offers setters that look up a child by id on
 * every call. Any id passed in must exist in that layout, or the call throws a
 * NullPointerException. When titleLeftImage is true, the constructor swaps the inflated btn_left
 * for a hidden ImageView, so code that finds R.id.btn_left then gets an ImageView.
 */
package com.solvovo.mobile.niugame.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

/**
 * 标题栏：左边按钮 btn_left（默认隐藏）、标题 tv_title、右边图标 iv_right（默认隐藏）。
 * btn_left 默认是 Button；布局里写 app:titleLeftImage="true" 时是 ImageView（供按 ImageView 绑定它的页面用）。
 */
public class TitleBar extends RelativeLayout {

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局没给背景时用默认的深色背景，白色标题才看得清
		if (getBackground() == null) {
			setBackgroundResource(R.color.titlebar_bg);
		}
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		boolean leftImage = a.getBoolean(R.styleable.TitleBar_titleLeftImage, false);
		a.recycle();
		if (leftImage) {
			View button = findViewById(R.id.btn_left);
			ImageView image = new ImageView(context);
			// Reusing the id, the old layout params and the same child index keeps RelativeLayout
			// rules that refer to btn_left working and keeps the drawing order unchanged.
			image.setId(R.id.btn_left);
			image.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = button.getLayoutParams();
			int index = indexOfChild(button);
			removeView(button);
			addView(image, index, params);
		}
	}

	public void setTitleText(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void showButton(int viewId) {
		findViewById(viewId).setVisibility(View.VISIBLE);
	}

	public void setBtBackground(int viewId, int resId) {
		findViewById(viewId).setBackgroundResource(resId);
	}

	/**
	 * 设置背景并显示，用于 iv_right
	 */
	public void setBackground(int viewId, int resId) {
		View view = findViewById(viewId);
		view.setBackgroundResource(resId);
		view.setVisibility(View.VISIBLE);
	}

	public void setTextColor(int viewId, int color) {
		((TextView) findViewById(viewId)).setTextColor(color);
	}
}
