/*
 * Each addTab call builds one equal-width vertical cell, a 24 dp icon over a 12 sp title, and
 * keeps a ViewHolder whose tabIndex is its position in mViewHolders. The selection lives in
 * mCurrentSelectedTab. changePage sets it, recolors every cell through updateTab, jumps the
 * ViewPager if one was given, and then calls the listener. The pager and the listener are both
 * optional and may be set before or after tabs are added. onSaveInstanceState writes the selected
 * index into the bundle under KEY_CURRENT_TAB.
 */
package com.solvovo.mobile.yplaf.ui.widget.navigationbar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个页签一个图标加标题，第 i 个页签对应 ViewPager 的第 i 页。
 * 点击页签或 changePage 都会选中页签、切换页面并通知监听。
 */
public class NavigateTabBar extends LinearLayout {
    private static final String KEY_CURRENT_TAB = "navigate_tab_bar_current";
    private static final int COLOR_SELECT = 0xFFED521C;
    private static final int COLOR_UNSELECT = 0xFF999999;
    /**
     * One holder per tab, in add order. The list index equals holder.tabIndex, which changePage
     * relies on when it passes mViewHolders.get(index) to the listener.
     */
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Starts at 0, so the first tab added is drawn selected before changePage is ever called.
     */
    private int mCurrentSelectedTab;
    private ViewPager mViewPager;
    private OnTabSelectedListener mTabSelectListener;

    public NavigateTabBar(Context context) {
        this(context, null);
    }

    public NavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按调用顺序添加页签。页面由 setFragmentViewpager 的 ViewPager 提供，frameLayoutClass 不用。
     */
    public void addTab(Class<?> frameLayoutClass, TabParam tabParam) {
        float density = getResources().getDisplayMetrics().density;
        final ViewHolder holder = new ViewHolder();
        // The index is the list size before this tab is added, so tabs are numbered 0, 1, 2 in
        // call order.
        holder.tabIndex = mViewHolders.size();
        holder.pageParam = tabParam;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        holder.tabIcon = new ImageView(getContext());
        tab.addView(holder.tabIcon, new LayoutParams((int) (24 * density), (int) (24 * density)));
        holder.tabTitle = new TextView(getContext());
        holder.tabTitle.setText(tabParam.title);
        holder.tabTitle.setTextSize(12);
        tab.addView(holder.tabTitle);
        // A click always goes through changePage, even on the tab already selected, so the
        // listener hears a repeat click as another selection.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changePage(holder.tabIndex);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mViewHolders.add(holder);
        // Colors the new tab at once against the current selection, so tab 0 comes up highlighted.
        updateTab(holder);
    }

    public void setFragmentViewpager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setTabSelectListener(OnTabSelectedListener tabSelectListener) {
        mTabSelectListener = tabSelectListener;
    }

    /**
     * 页签视图用本控件的 context 创建，页面由 ViewPager 管理，这里无需另存 context。
     */
    public void setContext(Context context) {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, mCurrentSelectedTab);
    }

    /**
     * 选中第 index 个页签，切到对应页面，再通知监听。
     */
    public void changePage(int index) {
        // The index is not range checked. Outside 0 to size-1, every tab is recolored as
        // unselected, and mViewHolders.get throws if a listener is set.
        mCurrentSelectedTab = index;
        for (ViewHolder holder : mViewHolders) {
            updateTab(holder);
        }
        if (mViewPager != null) {
            // Passing false turns off the page-change animation, so the page switches at once.
            mViewPager.setCurrentItem(index, false);
        }
        if (mTabSelectListener != null) {
            mTabSelectListener.onTabSelected(mViewHolders.get(index));
        }
    }

    private void updateTab(ViewHolder holder) {
        boolean select = holder.tabIndex == mCurrentSelectedTab;
        int icon = select ? holder.pageParam.iconSelectedResId : holder.pageParam.iconResId;
        // 资源 id 的最高字节是包号；虚拟页签传的 1 之类不是资源，不画图标
        if (icon >>> 24 != 0) {
            holder.tabIcon.setImageResource(icon);
        }
        holder.tabTitle.setTextColor(select ? COLOR_SELECT : COLOR_UNSELECT);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }

    /**
     * The fields are public and are read each time updateTab runs, so a change to them shows at
     * the next changePage.
     */
    public static class TabParam {
        public int iconResId;
        public int iconSelectedResId;
        public String title;

        /**
         * @param iconResId         未选中图标
         * @param iconSelectedResId 选中图标
         */
        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /**
     * Created in addTab and handed to the listener, so the listener can tell from tabIndex or
     * pageParam which tab was chosen.
     */
    public static class ViewHolder {
        public int tabIndex;
        public TextView tabTitle;
        public ImageView tabIcon;
        public TabParam pageParam;
    }
}
