/*
 * One banner page: createView builds the view, then UpdateUI fills it.
 */
package com.solvovo.mobile.yplaf.ui.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页：先 createView 取得页面，再 UpdateUI 填入该页的数据。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
