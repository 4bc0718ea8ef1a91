/*
 * Serializable holder for one page index, set at construction and changeable later through
 * setIndexPage; nothing here checks its range.
 */
package com.solvovo.mobile.niugame.eventbus;

import java.io.Serializable;

public class AccountViewpagerIndex implements Serializable{
    // 准备切换到哪一个界面的page
    private int indexPage;

    public AccountViewpagerIndex(int indexPage) {
        this.indexPage = indexPage;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }
}
