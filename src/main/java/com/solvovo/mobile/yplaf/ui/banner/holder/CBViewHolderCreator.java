/*
 * Supplies a new Holder for each banner page.
 */
package com.solvovo.mobile.yplaf.ui.banner.holder;

/**
 * 为轮播图的每一页创建一个 Holder。
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
