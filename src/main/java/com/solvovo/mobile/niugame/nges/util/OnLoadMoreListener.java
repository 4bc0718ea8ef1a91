/*
 * One no-argument callback; any paging state lives in the implementer.
 */
package com.solvovo.mobile.niugame.nges.util;

/**
 * 自定义上拉加载接口
 *
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
