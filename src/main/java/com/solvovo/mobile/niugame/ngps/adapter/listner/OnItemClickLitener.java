/*
 * Receives a list row's tap or long press, with its view and position.
 */
package com.solvovo.mobile.niugame.ngps.adapter.listner;

import android.view.View;

/**
 * 列表项的点击和长按
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
