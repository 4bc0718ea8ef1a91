/*
 * Banner of swipeable pages with a row of indicator dots over its bottom edge and optional timed
 * paging. setPages stores the creator and the list and installs a new adapter, which builds each
 * page by asking the creator for a new Holder and filling it with that position's item. The dots
 * are rebuilt on every page change and on each setPages, setPageIndicator and
 * notifyDataSetChanged. startTurning posts a self-repeating task on this view that advances one
 * page per interval until stopTurning removes it.
 */
package com.solvovo.mobile.yplaf.ui.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvovo.mobile.yplaf.ui.banner.holder.CBViewHolderCreator;
import com.solvovo.mobile.yplaf.ui.banner.holder.Holder;
import com.solvovo.mobile.yplaf.ui.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * 轮播图：每页由 CBViewHolderCreator 按数据列表生成，底部圆点指示当前页，startTurning 后按间隔自动翻页。
 * 保留 setPages 传入的列表，列表内容变化后调 notifyDataSetChanged 重建页面和圆点。
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private List<T> datas;
    /**
     * Index 0 is the selected dot drawable and index 1 the others; no dots are shown until this is
     * set.
     */
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    /**
     * Delay in milliseconds between automatic page changes, reused by each repost of turningTask.
     */
    private long turningTime;

    // 翻到下一页，最后一页之后直接回到第一页
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // For example, with 3 pages on page 2, next is 0 and the pager jumps there without
                // animation instead of scrolling back over every page.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            // Reposts even with fewer than two pages, so turning resumes by itself once pages are
            // added.
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added before the dot row, so the dots draw above the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A new selection moves the highlighted dot.
                updateIndicator();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // A new adapter on each call, so pages built from an earlier list are dropped.
        viewPager.setAdapter(new BannerPageAdapter());
        updateIndicator();
    }

    /**
     * @param page_indicatorId [0] 当前页的圆点，[1] 其余页的圆点
     */
    public void setPageIndicator(int[] page_indicatorId) {
        indicatorIds = page_indicatorId;
        updateIndicator();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged() {
        // setPages must have run first, since the adapter is created there.
        viewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    //开始自动翻页
    public void startTurning(long autoTurningTime) {
        // Removes any pending task, so repeated calls do not stack up and page faster.
        stopTurning();
        turningTime = autoTurningTime;
        postDelayed(turningTask, autoTurningTime);
    }

    //停止翻页
    public void stopTurning() {
        removeCallbacks(turningTask);
    }

    private void updateIndicator() {
        // Every dot is removed and recreated, one per item, so their number follows the list size.
        indicatorLayout.removeAllViews();
        if (indicatorIds == null || datas == null) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(padding, 0, padding, 0);
            // Only the dot whose index equals the pager's current item gets the selected drawable.
            point.setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 0 : 1]);
            indicatorLayout.addView(point);
        }
    }

    private class BannerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        // 数据变化后所有页面重建
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
            // instead of keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh holder is made each time a page is built; holders are not reused.
            Holder<T> holder = holderCreator.createHolder();
            View page = holder.createView(getContext());
            // createView 可返回布局中的子 View，先从原布局取下
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            holder.UpdateUI(getContext(), position, datas.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the index into the data list captured when this page was
                        // built.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
