/*
 * Receives the tab's index among the strip's children, counted from 0, from TabStrip's click
 * handler.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener;

/**
 * 页签点击：点到另一个页签为 onTabSelect，再点当前页签为 onTabReselect。
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
