/*
 * Rotates through a list of strings in a TextSwitcher, showing one line at a time. startAutoScroll
 * posts the scroll Runnable on a main-thread Handler; each run moves currentId forward, shows that
 * string and posts itself again after textStillTime. makeView builds each child TextView from the
 * stored style fields, and setText(float,int,int) restyles children that already exist. A click
 * reports the index shown last. The Runnable keeps posting itself until stopAutoScroll removes it.
 */
package com.solvovo.mobile.niugame.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的文字：按顺序轮流显示列表里的文字，每条停留 textStillTime，点击报告当前条的序号
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private float textSize = 14;
	private int padding = 0;
	private int textColor = Color.DKGRAY;
	private long textStillTime = 3000;
	private ArrayList<String> textList = new ArrayList<String>();
	/**
	 * -1 means nothing has been shown yet, so the first tick moves to index 0 and a click before
	 * that reports nothing.
	 */
	private int currentId = -1;
	private OnItemClickListener itemClickListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scroll = new Runnable() {
		@Override
		public void run() {
			if (textList.size() > 0) {
				// The index wraps around: with 3 strings it goes 0, 1, 2, 0. The size check above
				// keeps an empty list from causing a division by zero.
				currentId = (currentId + 1) % textList.size();
				setText(textList.get(currentId));
			}
			// The Runnable posts itself again even when the list is empty, so the loop waits for a
			// list to be set and ends only through stopAutoScroll.
			handler.postDelayed(this, textStillTime);
		}
	};

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The factory has to be set before any setText call, because TextSwitcher gets its two
		// child views from makeView.
		setFactory(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null && currentId >= 0 && textList.size() > 0) {
					// The modulo keeps the reported position inside the current list size. For
					// example, currentId 4 with 3 strings reports 1.
					itemClickListener.onItemClick(currentId % textList.size());
				}
			}
		});
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		t.setMaxLines(1);
		applyStyle(t);
		return t;
	}

	private void applyStyle(TextView t) {
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		t.setPadding(padding, padding, padding, padding);
		t.setTextColor(textColor);
	}

	/**
	 * 字号（sp）、内边距（px）、颜色
	 */
	public void setText(float textSize, int padding, int textColor) {
		this.textSize = textSize;
		this.padding = padding;
		this.textColor = textColor;
		// Only the children that exist now are restyled here; views created later by makeView read
		// the updated fields.
		for (int i = 0; i < getChildCount(); i++) {
			applyStyle((TextView) getChildAt(i));
		}
	}

	/**
	 * 新文字从下方移入用 inTime，旧文字向上移出用 outTime（毫秒）
	 */
	public void setAnimTime(long inTime, long outTime) {
		// The incoming text starts one own height below (y 1) and slides to 0. The outgoing text
		// slides from 0 up to -1. Only the y values differ between the two animations.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(inTime);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(outTime);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public void setTextStillTime(long time) {
		textStillTime = time;
	}

	public void setTextList(ArrayList<String> list) {
		// The list is kept by reference, not copied. Resetting currentId makes the next tick show
		// item 0.
		textList = list;
		currentId = -1;
	}

	public void startAutoScroll() {
		// Removing a pending run first stops a second call from starting two loops, which would
		// scroll twice as fast.
		handler.removeCallbacks(scroll);
		handler.post(scroll);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scroll);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
