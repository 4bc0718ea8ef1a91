/*
 * Wraps a PopupWindow whose content is inflated from a layout resource and sized to wrap that
 * content. The private constructor copies every setting from the builder once, so changing the
 * builder after create does not reach a window already made. Each builder setter returns the
 * builder so calls can be chained, and each create call makes a separate window with its own
 * inflated view.
 */
package com.solvovo.mobile.yplaf.ui.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗：用 PopupWindowBuilder 设好内容布局、焦点、外部点击和动画后 create，再 showAsDropDown 显示。
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Inflating with a null parent means layout params on the resource's root are not applied.
        // The window's size comes from the WRAP_CONTENT arguments on the next line instead.
        View contentView = LayoutInflater.from(builder.mContext).inflate(builder.mResLayoutId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // 旧系统上没有背景时点击外部不会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(builder.mAnimationStyle);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        /**
         * Must be set through setView before create, because the default 0 is not a layout
         * resource and inflating it fails.
         */
        private int mResLayoutId;
        /**
         * Both flags default to false when their setters are never called.
         */
        private boolean mFocusable;
        private boolean mOutsideTouchable;
        // -1 为系统默认动画
        private int mAnimationStyle = -1;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(int resLayoutId) {
            mResLayoutId = resLayoutId;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
