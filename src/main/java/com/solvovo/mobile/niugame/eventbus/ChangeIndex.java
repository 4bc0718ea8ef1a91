/*
 * An event that carries the page index to switch to, set once when it is built and read back
 * through the getter.
 */
package com.solvovo.mobile.niugame.eventbus;

/**
 * 切换首页底部导航页的事件
 */
public class ChangeIndex {
    // 准备切换到哪一个界面的page
    private int pageIndex;

    public ChangeIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
