/*
 * Ties a TabStrip to a ViewPager in both directions. A tap asks the pager for that page, and the
 * pager's onPageSelected callback then marks the tab. Scroll callbacks move the indicator by
 * fractions of a tab between the two.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager 上方的页签栏：标题取自 adapter 的 getPageTitle，点页签翻到对应页，翻页时指示线跟随。
 */
public class SlidingTabLayout extends TabStrip {
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 须在 viewPager.setAdapter 之后调用。
     */
    public void setViewPager(ViewPager vp) {
        mViewPager = vp;
        removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        // The adapter is read only here. Pages added later get no tab until setViewPager runs
        // again, and a pager with no adapter throws at this point.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i));
        }
        // Every call adds another listener to the pager, and earlier ones stay registered.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe from page 1 toward page 2 at offset 0.25, the indicator is drawn
                // at 1.25, a quarter of a tab to the right.
                mIndicatorPosition = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setCurrentTab(vp.getCurrentItem());
    }

    // 翻页后由 onPageSelected 选中页签
    @Override
    void selectTab(int position) {
        // Only asks the pager to move; the tab is restyled when the pager reports the new page
        // through onPageSelected.
        mViewPager.setCurrentItem(position);
    }
}
