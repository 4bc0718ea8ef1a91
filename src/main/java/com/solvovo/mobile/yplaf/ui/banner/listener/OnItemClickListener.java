/*
 * Receives banner clicks as the clicked item's index in the data list.
 */
package com.solvovo.mobile.yplaf.ui.banner.listener;

/**
 * 轮播图点击，position 为数据列表中的下标。
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
